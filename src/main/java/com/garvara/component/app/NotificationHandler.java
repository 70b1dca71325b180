/*
 * Push notification callback that logs each incoming notification under the tag "test" and then
 * hands it back through doNotify.
 */
package com.garvara.component.app;

import android.util.Log;

import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushNotifactionCallback;

final class NotificationHandler implements XGPushNotifactionCallback {

    final BaseApplication application;

    NotificationHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void handleNotify(XGNotifaction notification) {
        Log.i("test", "处理信鸽通知：" + notification);
        notification.getTitle();
        notification.getContent();
        notification.getCustomContent();
        notification.doNotify();
    }
}
