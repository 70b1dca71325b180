/*
 * Reacts to the keyboard search action by hiding the soft keyboard, fetching fresh hints when the
 * typed query differs from the one last hinted, and recording the query in history.
 */
package com.garvara.presentation.search;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.garvara.component.utils.LogUtil;

import rx.Observer;

final class EditorActionObserver implements Observer<Integer> {
  final SearchPresenter presenter;

  EditorActionObserver(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onCompleted() {
  }

  @Override
  public final void onError(Throwable e) {
    LogUtil.e(SearchPresenter.TAG, "onSearchAction", e);
  }

  @Override
  public final void onNext(Integer actionId) {
    // Any other action id that passed the filter is ignored.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      InputMethodManager imm = (InputMethodManager) presenter.view.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(presenter.view.mEditText.getWindowToken(), 0);
      String query = presenter.view.mEditText.getText().toString();
      // A new hint request is made unless lastQuery ends with the typed text; for example,
      // lastQuery "apple pie" with query "pie" skips the request, while query "pies" fetches.
      if ((presenter.lastQuery != null) && (!(presenter.lastQuery.endsWith(query)))) {
        presenter.getSearchHint();
      }
      presenter.saveSearch(query);
    }
  }
}
