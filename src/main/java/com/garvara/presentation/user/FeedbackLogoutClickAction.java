/*
 * Handles a feedback click in the logged-out state: starts the feedback screen through the
 * presenter's view and reports btn_user_feedback with login set to false.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;

import java.util.Properties;

import rx.functions.Action1;

final class FeedbackLogoutClickAction implements Action1<Void> {

  final UserPresenter presenter;

  FeedbackLogoutClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    presenter.view.startFeedbackActivity();
    Properties properties = new Properties();
    properties.setProperty("login", "false");
    MTAHelper.getInstance().reportClick("btn_user_feedback", properties);
  }
}
