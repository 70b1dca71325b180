// Stand-in for the Tencent XG push service (com.tencent.android.tpush), which no registry serves:
// the hook the app gives the service for the notifications the service itself shows.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notifaction);
}
