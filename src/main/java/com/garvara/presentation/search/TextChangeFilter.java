/*
 * Runs on every text change before the debounce. An empty box switches back to history, resets
 * hintState to 1 and hides the delete icon. Non-empty text shows the icon and passes the event on
 * to request hints. The box text is read directly rather than from the event.
 */
package com.garvara.presentation.search;

import android.text.TextUtils;
import android.view.View;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.functions.Func1;

final class TextChangeFilter implements Func1<TextViewTextChangeEvent, Boolean> {
  final SearchPresenter presenter;

  TextChangeFilter(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Boolean call(TextViewTextChangeEvent event) {
    boolean empty = TextUtils.isEmpty(presenter.view.mEditText.getText().toString());
    if (empty) {
      presenter.view.showHistory(true);
      presenter.hintState = 1;
    }

    presenter.view.mDeleteView.setVisibility(empty ? View.GONE : View.VISIBLE);

    return !empty;
  }
}
