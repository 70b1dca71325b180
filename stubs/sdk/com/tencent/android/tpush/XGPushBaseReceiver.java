// Stand-in for the Tencent XG push service (com.tencent.android.tpush), which no registry serves:
// the base of the app's receiver. The service delivers a pass-through message as a broadcast of
// ACTION_PUSH_MESSAGE with the extras "title", "content" and "custom_content".
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        }
    }

    /**
     * Sole callback here; XG's base also declares abstract registration, tag and notification
     * callbacks.
     */
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
