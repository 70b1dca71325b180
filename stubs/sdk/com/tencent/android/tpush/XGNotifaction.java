// Stand-in for the Tencent XG push service (com.tencent.android.tpush), which no registry serves:
// a notification the service is about to show, with the same title, content and custom content
// as a message. There is no push server, so the service never has one to show, and doNotify has
// nothing to post.
package com.tencent.android.tpush;

public class XGNotifaction extends XGPushTextMessage {

    public XGNotifaction(String title, String content, String customContent) {
        super(title, content, customContent);
    }

    /**
     * Empty here; XG's own call shows the notification.
     */
    public void doNotify() {
    }
}
