/*
 * Binds an article row's title, comment count, praise count, content text and content wrapper from
 * a row view into the holder's fields by resource id, and clears those five fields on unbind.
 */
package com.garvara.presentation.search;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class SearchHintAdapter$ArticleViewHolder$$ViewBinder<T extends SearchHintAdapter.ArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // Each required lookup fails with the quoted field name if the row layout lacks that id.
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.praise, "field 'praise'");
    target.praise = finder.castView(view, R.id.praise, "field 'praise'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The wrapper stays an uncast View because the adapter only toggles its visibility.
    view = finder.findRequiredView(source, R.id.contentWrapper, "field 'contentWrapper'");
    target.contentWrapper = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.commit = null;
    target.praise = null;
    target.content = null;
    target.contentWrapper = null;
  }
}
