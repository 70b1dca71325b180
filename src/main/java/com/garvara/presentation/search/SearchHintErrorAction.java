/*
 * Handles an error from a hint request by logging it under the presenter's tag, leaving hintState,
 * lastQuery and the hint list unchanged.
 */
package com.garvara.presentation.search;

import com.garvara.component.utils.LogUtil;

import rx.functions.Action1;

final class SearchHintErrorAction implements Action1<Throwable> {
  final SearchPresenter presenter;

  SearchHintErrorAction(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Throwable e) {
    LogUtil.e(SearchPresenter.TAG, "search hint error", e);
  }
}
