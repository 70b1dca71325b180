/*
 * Binds the single title text view of a see-more row into the holder and clears it on unbind; the
 * adapter prefixes that title with a fixed label.
 */
package com.garvara.presentation.search;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class SearchHintAdapter$SearchMoreViewHolder$$ViewBinder<T extends SearchHintAdapter.SearchMoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
