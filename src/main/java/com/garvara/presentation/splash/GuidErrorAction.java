/*
 * Error callback for the guid request. Whatever the underlying failure, it reports a NoGuidError
 * to the waiting subscriber. StartErrorHandler turns that error into a failure toast.
 */
package com.garvara.presentation.splash;

import com.garvara.manager.service.NoGuidError;

import rx.Subscriber;
import rx.functions.Action1;

final class GuidErrorAction implements Action1<Throwable> {
    final GuidFetcher fetcher;
    final Subscriber subscriber;

    GuidErrorAction(GuidFetcher fetcher, Subscriber subscriber) {
        this.fetcher = fetcher;
        this.subscriber = subscriber;
    }

    @Override
    public final void call(Throwable e) {
        this.subscriber.onError(new NoGuidError());
        this.subscriber.onCompleted();
        return;
    }
}
