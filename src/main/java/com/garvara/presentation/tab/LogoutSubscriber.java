/*
 * Last subscriber of the logout chain in PublishEntranceErrorHandler. It receives each response on
 * the main thread after LogoutCleanupFunc has cleared local state. For each one it posts a
 * LoginOrLogoutEvent with code 2 on the global bus and cancels all of this app's notifications.
 */
package com.garvara.presentation.tab;

import android.app.NotificationManager;
import android.content.Context;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.component.Global;
import com.garvara.manager.config.ZNBConfig;

import rx.Subscriber;

final class LogoutSubscriber extends Subscriber<SigninProto.AppSignoutInfoRsp> {
    final PublishEntranceErrorHandler parent;

    LogoutSubscriber(PublishEntranceErrorHandler errorHandler) {
        parent = errorHandler;
    }

    public final void onCompleted() {
    }

    /**
     * Empty, so when the logout request fails no bus event is posted and notifications stay.
     */
    public final void onError(Throwable e) {
    }

    public final void onNext(SigninProto.AppSignoutInfoRsp appSignoutInfoRsp) {
        Global.getInstance().getBus().post(new ZNBConfig.LoginOrLogoutEvent(2));
        NotificationManager notificationManager = (NotificationManager) Global.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
