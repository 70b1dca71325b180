/*
 * Produces the icon bitmap for a push message as an Rx source. On subscription, a message whose
 * icon is of the download type has its icon uri fetched and decoded by Fresco's image pipeline.
 * The results are relayed through a FrescoBitmapSubscriber. Any other message, including one with
 * no icon, emits null at once.
 */
package com.garvara.manager.service;

import android.graphics.Bitmap;

import cn.garvara.proto.appserver.push.PushProto;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import rx.Observable;
import rx.Subscriber;

final class IconFetchOnSubscribe implements Observable.OnSubscribe<Bitmap> {
    final PushIconFunc owner;
    final PushProto.AppPushMsg msg;
    IconFetchOnSubscribe(PushIconFunc owner, PushProto.AppPushMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }
    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        // a download icon carries an image uri to fetch; otherwise emit null
        if (msg.icon != null && msg.icon.type == PushProto.AppPushMsgIconType.DOWNLOAD_ICON) {
            ImageRequest request = ImageRequest.fromUri(msg.icon.icon);
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, null);
            FrescoBitmapSubscriber subscriberWrapper =
                    new FrescoBitmapSubscriber(this, subscriber);
            // CallerThreadExecutor runs the callbacks on whichever thread finishes the fetch, so
            // onNext may arrive off the subscribing thread.
            dataSource.subscribe(subscriberWrapper, CallerThreadExecutor.getInstance());
        } else {
            subscriber.onNext(null);
        }
    }
}
