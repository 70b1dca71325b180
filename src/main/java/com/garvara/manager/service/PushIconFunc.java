/*
 * Maps each push message to a lazy Observable of its icon bitmap, deferring the fetch to
 * IconFetchOnSubscribe until something subscribes.
 */
package com.garvara.manager.service;

import android.graphics.Bitmap;

import cn.garvara.proto.appserver.push.PushProto;

import rx.Observable;
import rx.functions.Func1;

final class PushIconFunc implements Func1<PushProto.AppPushMsg, Observable<Bitmap>> {
    final ZNBPushReceiver receiver;
    PushIconFunc(ZNBPushReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public Observable<Bitmap> call(PushProto.AppPushMsg msg) {
        return Observable.create(new IconFetchOnSubscribe(this, msg));
    }
}
