/*
 * Handles a feedback click in the logged-in state: asks the presenter's view to start the feedback
 * screen, then reports btn_user_feedback with login set to true.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;

import java.util.Properties;

import rx.functions.Action1;

final class FeedbackLoginClickAction implements Action1<Void> {

  final UserPresenter presenter;

  FeedbackLoginClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    presenter.view.startFeedbackActivity();
    Properties properties = new Properties();
    properties.setProperty("login", "true");
    MTAHelper.getInstance().reportClick("btn_user_feedback", properties);
  }
}
