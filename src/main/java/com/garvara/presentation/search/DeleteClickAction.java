/*
 * Clears the search box when its delete icon is tapped, hides the icon, and reloads stored history
 * so that the empty box shows past searches again.
 */
package com.garvara.presentation.search;

import android.view.View;

import rx.functions.Action1;

final class DeleteClickAction implements Action1<Void> {
  final SearchPresenter presenter;

  DeleteClickAction(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Void v) {
    presenter.view.mDeleteView.setVisibility(View.GONE);
    presenter.view.mEditText.clearComposingText();
    presenter.view.mEditText.setText("");
    presenter.loadHistory();
  }
}
