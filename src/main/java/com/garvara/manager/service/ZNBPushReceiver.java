/*
 * Turns a pass-through push message into a notification. The text is parsed as JSON into
 * AppPushMsg, PushIconFunc maps it to a further stream, and PushNotificationSubscriber receives
 * that stream's result together with the context and the message.
 */
package com.garvara.manager.service;

import android.content.Context;

import cn.garvara.proto.appserver.push.PushProto;

import com.alibaba.fastjson.JSON;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import rx.Observable;

/**
 * 接收信鸽透传消息：内容为 PushProto.AppPushMsg 的 JSON，取到图标后显示通知，点击打开 SchemeActivity
 */
public class ZNBPushReceiver extends XGPushBaseReceiver {
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        PushProto.AppPushMsg msg = JSON.parseObject(message.getContent(), PushProto.AppPushMsg.class);
        // Content that parses to null shows nothing.
        if (msg == null) {
            return;
        }
        Observable.just(msg).flatMap(new PushIconFunc(this))
                .subscribe(new PushNotificationSubscriber(this, context, msg));
    }
}
