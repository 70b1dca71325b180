/*
 * Handles the answer click by opening the presenter's answerUrl through openUrl, then reporting
 * btn_user_answer to MTAHelper.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;

import rx.functions.Action1;

final class AnswerClickAction implements Action1<Void> {

  final UserPresenter presenter;

  AnswerClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    presenter.openUrl(presenter.answerUrl);
    MTAHelper.getInstance().reportClick("btn_user_answer");
  }
}
