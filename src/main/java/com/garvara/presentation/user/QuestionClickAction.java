/*
 * Handles the question click by opening the presenter's questionUrl through openUrl, then
 * reporting btn_user_question to MTAHelper.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;

import rx.functions.Action1;

final class QuestionClickAction implements Action1<Void> {

  final UserPresenter presenter;

  QuestionClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    presenter.openUrl(presenter.questionUrl);
    MTAHelper.getInstance().reportClick("btn_user_question");
  }
}
