/*
 * Binds a user row's avatar image, name, review count and article count views into the holder by
 * resource id, and nulls all four on unbind.
 */
package com.garvara.presentation.search;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class SearchHintAdapter$UserViewHolder$$ViewBinder<T extends SearchHintAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    // The avatar is cast to AsyncImageView, so the row layout must declare that widget type under
    // this id or the cast fails.
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.article, "field 'article'");
    target.article = finder.castView(view, R.id.article, "field 'article'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.commit = null;
    target.article = null;
  }
}
