/*
 * Passes a debounced click on the close button to SearchActivity.onClickCloseButton, so
 * DebouncingOnClickListener drops taps that come in quick succession.
 */
package com.garvara.presentation.search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CloseButtonClickListener extends DebouncingOnClickListener {
  final SearchActivity$$ViewBinder binder;

  final SearchActivity activity;

  CloseButtonClickListener(SearchActivity$$ViewBinder binder, SearchActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View v) {
    activity.onClickCloseButton();
  }
}
