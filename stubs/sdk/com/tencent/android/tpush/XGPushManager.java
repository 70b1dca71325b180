// Stand-in for the Tencent XG push service (com.tencent.android.tpush), which no registry serves:
// the members the app calls. Registering reaches no server.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    private static XGPushNotifactionCallback notifactionCallback;

    public static void registerPush(Context context) {
    }

    /** The service passes each notification it shows through this callback first. */
    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }
}
