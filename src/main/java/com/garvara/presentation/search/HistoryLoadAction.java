/*
 * Applies loaded history on the main thread. A null or empty list hides the header and empties the
 * adapter; otherwise the header is shown and the list becomes the adapter's data.
 */
package com.garvara.presentation.search;

import android.view.View;

import com.garvara.sc.SearchEntity;

import java.util.List;

import rx.functions.Action1;

final class HistoryLoadAction implements Action1<List<SearchEntity>> {
  final SearchPresenter presenter;

  HistoryLoadAction(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(List<SearchEntity> entities) {
    if ((entities == null) || (entities.size() == 0)) {
      presenter.view.historyHeader.setVisibility(View.GONE);
      presenter.historyAdapter.clearEntries();
      presenter.historyAdapter.notifyDataSetChanged();
    } else {
      presenter.view.historyHeader.setVisibility(View.VISIBLE);
      // The adapter keeps this list object itself, so later changes to it appear in the list.
      presenter.historyAdapter.setData(entities);
    }
  }
}
