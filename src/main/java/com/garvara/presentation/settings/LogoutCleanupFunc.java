/*
 * Map step of the sign-out chain: after the server answers, it clears the update red point, blanks
 * the stored token and user name, deletes every cached user row and ends the analytics profile,
 * then returns the response unchanged for the subscriber.
 */
package com.garvara.presentation.settings;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.component.Global;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.RedPointManager;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Func1;

final class LogoutCleanupFunc implements Func1<SigninProto.AppSignoutInfoRsp, SigninProto.AppSignoutInfoRsp> {
  private final LogoutClickListener listener;

  LogoutCleanupFunc(LogoutClickListener listener) {
    this.listener=listener;
  }

  /**
   * Runs before observeOn, so it runs on the thread the logout observable emits on; if logout
   * fails, this step never runs.
   */
  @Override public SigninProto.AppSignoutInfoRsp call(SigninProto.AppSignoutInfoRsp appSignoutInfoRsp) {
    //do some clean up
    RedPointManager.getInstance().cleanUpdateRed(1);
    Global.getInstance().setToken("");
    Global.getInstance().setUserName("");
    DataManager.getInstance().getSafeDaoSession().getUserEntityDao().deleteAll();
    MobclickAgent.onProfileSignOff();
    return appSignoutInfoRsp;
  }
}
