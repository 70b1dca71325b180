/*
 * Binds a history row's title TextView, found by id searchItemTitle, into its holder;
 * findRequiredView fails if the row layout lacks that view. Unbind nulls the field again.
 */
package com.garvara.presentation.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;

public class SearchHistoryAdapter$HistoryViewHolder$$ViewBinder<T extends SearchHistoryAdapter.HistoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchItemTitle, "field 'title'");
    target.title = finder.castView(view, R.id.searchItemTitle, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
