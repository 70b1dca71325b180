/*
 * Binds the title text view of a section header row into the holder and clears it on unbind; the
 * adapter fills it with a section name.
 */
package com.garvara.presentation.search;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class SearchHintAdapter$TitleViewHolder$$ViewBinder<T extends SearchHintAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
