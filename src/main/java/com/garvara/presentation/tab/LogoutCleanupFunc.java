/*
 * Rx map step that clears local sign-in state when a logout response arrives. It clears one
 * red-point counter, blanks the stored token and user name, deletes every stored user row and
 * tells the analytics SDK the profile signed off, then returns the response unchanged. It runs on
 * the thread the logout observable emits on, because the observeOn in PublishEntranceErrorHandler
 * comes after it.
 */
package com.garvara.presentation.tab;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.component.Global;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.RedPointManager;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Func1;

final class LogoutCleanupFunc implements Func1<SigninProto.AppSignoutInfoRsp, SigninProto.AppSignoutInfoRsp> {
    final PublishEntranceErrorHandler parent;

    LogoutCleanupFunc(PublishEntranceErrorHandler errorHandler) {
        parent = errorHandler;
    }

    public final SigninProto.AppSignoutInfoRsp call(SigninProto.AppSignoutInfoRsp rsp) {
        RedPointManager.getInstance().cleanUpdateRed(1);
        Global.getInstance().setToken("");
        Global.getInstance().setUserName("");
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().deleteAll();
        MobclickAgent.onProfileSignOff();
        return rsp;
    }
}
