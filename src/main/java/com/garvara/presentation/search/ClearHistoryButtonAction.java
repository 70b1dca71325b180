/*
 * Runs on a throttled click of the history delete icon and does the same three steps as the
 * delete-view handler: empty the adapter, hide the header, clear stored history.
 */
package com.garvara.presentation.search;

import android.view.View;

import com.garvara.manager.service.SearchManager;

import rx.functions.Action1;

final class ClearHistoryButtonAction implements Action1<Void> {
  final SearchPresenter presenter;

  ClearHistoryButtonAction(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Void v) {
    presenter.historyAdapter.clearEntries();
    presenter.view.historyHeader.setVisibility(View.GONE);
    SearchManager.getInstance().clearHistory();
  }
}
