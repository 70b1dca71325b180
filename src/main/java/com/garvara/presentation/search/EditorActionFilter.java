/*
 * Lets an editor action through only when the search box holds text, so the keyboard search key
 * does nothing on an empty box; the action id is not checked here.
 */
package com.garvara.presentation.search;

import android.text.TextUtils;

import rx.functions.Func1;

final class EditorActionFilter implements Func1<Integer, Boolean> {
  final SearchPresenter presenter;

  EditorActionFilter(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Boolean call(Integer actionId) {
    return !TextUtils.isEmpty(presenter.view.mEditText.getText().toString());
  }
}
