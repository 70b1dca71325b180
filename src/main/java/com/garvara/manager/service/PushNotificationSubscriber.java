/*
 * Shows a system notification for a push message once its icon bitmap arrives. Tapping it opens
 * SchemeActivity, with the message's url as the intent data. A null bitmap, emitted by the icon
 * fetch when there is no download icon or loading failed, is replaced by the launcher icon.
 * Completion and errors are ignored.
 */
package com.garvara.manager.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.garvara.proto.appserver.push.PushProto;

import com.garvara.R;
import com.garvara.component.utils.NotificationUtils;
import com.garvara.manager.scheme.SchemeActivity;

import rx.Subscriber;

final class PushNotificationSubscriber extends Subscriber<Bitmap> {
    final ZNBPushReceiver receiver;
    final Context context;
    final PushProto.AppPushMsg msg;
    PushNotificationSubscriber(ZNBPushReceiver receiver, Context context, PushProto.AppPushMsg msg) {
        this.receiver = receiver;
        this.context = context;
        this.msg = msg;
    }
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Bitmap bitmap) {
        Intent intent = new Intent(context, SchemeActivity.class);
        // The url is percent-decoded before parsing, so a url that arrives encoded still yields a
        // usable uri.
        intent.setData(Uri.parse(Uri.decode(msg.url)));
        // FLAG_IMMUTABLE keeps the intent and its url data from being changed by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        if(bitmap == null) {
            // fall back to the launcher icon when no push icon was loaded
            Drawable rawDrawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
            bitmap = ((BitmapDrawable) rawDrawable).getBitmap();
            NotificationUtils.showNotifacation(pendingIntent, bitmap, msg.title,
                    msg.content, 0);
        } else {
            NotificationUtils.showNotifacation(pendingIntent, bitmap, msg.title,
                    msg.content, 0);
        }
    }
}
