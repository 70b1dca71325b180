// Stand-in for the Tencent XG push service (com.tencent.android.tpush), which no registry serves:
// the members the app calls. There is no push server, so the device has no token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return "";
    }
}
