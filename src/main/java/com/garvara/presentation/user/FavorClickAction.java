/*
 * Handles the favor click by opening the presenter's favorUrl through openUrl, then reporting
 * btn_user_favor to MTAHelper.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;

import rx.functions.Action1;

final class FavorClickAction implements Action1<Void> {

  final UserPresenter presenter;

  FavorClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    presenter.openUrl(presenter.favorUrl);
    MTAHelper.getInstance().reportClick("btn_user_favor");
  }
}
