/*
 * Opens the login page in the browser activity on the presenter's view's activity, then reports
 * the btn_user_login click.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;

import rx.functions.Action1;

final class LoginClickAction implements Action1<Void> {

  final UserPresenter presenter;

  LoginClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    // The LoginUrl config entry is looked up, with the web base URL followed by "login" passed as
    // its default value.
    String url =
        ZNBConfig.getInstance().getConfig("LoginUrl", ZNBService.getInstance().getWebBaseUrl() + "login");
    BrowserActivity.open(presenter.view.getActivity(), url);
    MTAHelper.getInstance().reportClick("btn_user_login");
  }
}
