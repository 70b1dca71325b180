/*
 * Receives text changes that passed TextChangeFilter and the debounce, and asks the presenter for
 * hints on each one. A stream error is only logged, and after it the stream ends, so later edits
 * request no further hints.
 */
package com.garvara.presentation.search;

import com.garvara.component.utils.LogUtil;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.Observer;

final class TextChangeObserver implements Observer<TextViewTextChangeEvent> {
  final SearchPresenter presenter;

  TextChangeObserver(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onCompleted() {
  }

  @Override
  public final void onError(Throwable e) {
    LogUtil.e(SearchPresenter.TAG, "onEditing", e);
  }

  @Override
  public final void onNext(TextViewTextChangeEvent event) {
    presenter.getSearchHint();
  }
}
