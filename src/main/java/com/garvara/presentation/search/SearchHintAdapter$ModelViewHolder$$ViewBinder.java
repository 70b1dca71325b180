/*
 * Binds a model row's title, review count and article count text views by resource id into the
 * holder, and nulls all three on unbind.
 */
package com.garvara.presentation.search;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class SearchHintAdapter$ModelViewHolder$$ViewBinder<T extends SearchHintAdapter.ModelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    // The title and commit ids also appear in other row layouts; each holder binds against its own
    // inflated row, so the shared names do not clash.
    view = finder.findRequiredView(source, R.id.article, "field 'article'");
    target.article = finder.castView(view, R.id.article, "field 'article'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.commit = null;
    target.article = null;
  }
}
