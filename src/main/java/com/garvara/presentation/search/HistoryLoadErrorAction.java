/*
 * Gives the history load an error handler, so RxJava does not raise
 * OnErrorNotImplementedException. The failure is ignored and the list keeps what it showed.
 */
package com.garvara.presentation.search;

import rx.functions.Action1;

final class HistoryLoadErrorAction implements Action1<Throwable> {
  final SearchPresenter presenter;

  HistoryLoadErrorAction(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Throwable e) {
  }
}
