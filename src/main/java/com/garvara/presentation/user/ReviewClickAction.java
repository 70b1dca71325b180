/*
 * Handles the review click by opening the presenter's commentUrl through openUrl, then reporting
 * btn_user_review to MTAHelper.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;

import rx.functions.Action1;

final class ReviewClickAction implements Action1<Void> {

  final UserPresenter presenter;

  ReviewClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    presenter.openUrl(presenter.commentUrl);
    MTAHelper.getInstance().reportClick("btn_user_review");
  }
}
