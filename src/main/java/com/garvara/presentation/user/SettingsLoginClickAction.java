/*
 * Handles a settings click in the logged-in state: calls the view's onSettings, then reports
 * btn_user_settings with login true and whether red point 2 is nonzero.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;
import com.garvara.manager.service.RedPointManager;

import java.util.Properties;

import rx.functions.Action1;

final class SettingsLoginClickAction implements Action1<Void> {

  final UserPresenter presenter;

  SettingsLoginClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    presenter.view.onSettings();
    Properties properties = new Properties();
    properties.setProperty("login", "true");
    // The red point is only read here, not cleared, so it stays set after the click.
    String isUpdateRed =
        String.valueOf(RedPointManager.getInstance().getUpdateRed(2) != 0);
    properties.setProperty("red", isUpdateRed);
    MTAHelper.getInstance().reportClick("btn_user_settings", properties);
  }
}
