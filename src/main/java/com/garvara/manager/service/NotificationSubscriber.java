/*
 * Copies unread counts from a notification response into the RedPointManager. Items of type 1 set
 * messageRed and post RedPointChangedEvent(1) on the global bus. Items of type 2 set pointRed and
 * post RedPointChangedEvent(0). Other types are skipped.
 */
package com.garvara.manager.service;

import cn.garvara.proto.appserver.push.PushProto;

import com.garvara.component.Global;
import com.garvara.component.event.RedPointChangedEvent;

import rx.Subscriber;

final class NotificationSubscriber extends Subscriber<PushProto.AppNotificationRsp> {
    final RedPointManager redPointManager;

    NotificationSubscriber(RedPointManager redPointManager) {
        this.redPointManager = redPointManager;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(PushProto.AppNotificationRsp rsp) {
        // A null response or a null message list changes nothing. When several items share a type
        // the last count wins, and each matching item posts its own event.
        if (rsp != null && rsp.messages != null) {
            for (PushProto.AppNotification item : rsp.messages) {
                if (item.type == 1) {
                    redPointManager.messageRed = item.unread_count;
                    Global.getInstance().getBus().post(new RedPointChangedEvent(1));
                } else if (item.type == 2) {
                    redPointManager.pointRed = item.unread_count;
                    Global.getInstance().getBus().post(new RedPointChangedEvent(0));
                }
            }
        }
    }
}
