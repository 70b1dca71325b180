/*
 * Bridges a Fresco image fetch to an Rx subscriber. A decoded bitmap is passed on with onNext, and
 * a failed fetch emits null, so the receiver can fall back instead of getting an error.
 */
package com.garvara.manager.service;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import rx.Subscriber;

final class FrescoBitmapSubscriber extends BaseBitmapDataSubscriber {
    final IconFetchOnSubscribe parent;
    final Subscriber subscriber;
    FrescoBitmapSubscriber(IconFetchOnSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }
    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        subscriber.onNext(bitmap);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Failure is reported as a null item, not through onError.
        subscriber.onNext(null);
    }
}
