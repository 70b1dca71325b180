/*
 * Handles the message click by reporting btn_user_message, clearing red point 1 and then opening
 * the presenter's notificationUrl.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;
import com.garvara.manager.service.RedPointManager;

import java.util.Properties;

import rx.functions.Action1;

final class MessageClickAction implements Action1<Void> {

  final UserPresenter presenter;

  MessageClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    Properties properties = new Properties();
    // Any nonzero value counts as "true"; it is read before cleanUpdateRed(1) so the report
    // reflects the state at the moment of the click.
    String isMessageRed =
        String.valueOf(RedPointManager.getInstance().getUpdateRed(1) != 0);
    properties.setProperty("red", isMessageRed);
    MTAHelper.getInstance().reportClick("btn_user_message", properties);
    RedPointManager.getInstance().cleanUpdateRed(1);
    presenter.openUrl(presenter.notificationUrl);
  }
}
