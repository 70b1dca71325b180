/*
 * Handles a throttled click on the history delete view by emptying the history list on screen,
 * hiding its header, and then clearing stored history through SearchManager.
 */
package com.garvara.presentation.search;

import android.view.View;

import com.garvara.manager.service.SearchManager;

import rx.functions.Action1;

final class ClearHistoryAction implements Action1<Void> {
  final SearchPresenter presenter;

  ClearHistoryAction(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Void v) {
    presenter.historyAdapter.clearEntries();
    presenter.view.historyHeader.setVisibility(View.GONE);
    SearchManager.getInstance().clearHistory();
  }
}
