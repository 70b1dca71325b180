/*
 * Final stage of the sign-out chain, run on the main thread: success posts a logout event on the
 * bus, clears all notifications and closes the settings screen, while failure only shows a network
 * error toast.
 */
package com.garvara.presentation.settings;

import android.app.NotificationManager;
import android.content.Context;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.utils.ToastUtils;
import com.garvara.manager.config.ZNBConfig;

import rx.Subscriber;

final class LogoutSubscriber extends Subscriber<SigninProto.AppSignoutInfoRsp> {
  private final LogoutClickListener listener;

  LogoutSubscriber(LogoutClickListener listener) {
    super();
    this.listener=listener;
  }

  @Override public void onCompleted() {

  }

  /**
   * When logout itself fails, the cleanup map step never ran, so local sign-in data is left as it
   * was.
   */
  @Override public void onError(Throwable e) {
    ToastUtils.show(listener.activity, R.string.network_error_hint);
  }

  @Override public void onNext(SigninProto.AppSignoutInfoRsp appSignoutInfoRsp) {

    Global.getInstance().getBus().post(new ZNBConfig.LoginOrLogoutEvent(2));
    // getSystemService may return null, so cancelAll runs only when a manager was found.
    NotificationManager manager = (NotificationManager) Global.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager != null) {
      manager.cancelAll();
    }
    // Finishing comes last, after the event is posted and the notifications are cleared.
    listener.activity.finish();
  }
}
