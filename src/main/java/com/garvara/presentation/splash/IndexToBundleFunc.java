/*
 * Third stage of the splash chain. It converts the cached index row into launch extras and delays
 * their emission by the time still missing from the splash minimum.
 */
package com.garvara.presentation.splash;

import android.os.Bundle;

import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.MTAHelper;
import com.garvara.dao.IndexEntity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

final class IndexToBundleFunc implements Func1<IndexEntity, Observable<Bundle>> {
    final SplashActivityPresenter presenter;
    final long startTime;

    IndexToBundleFunc(SplashActivityPresenter presenter, long startTime) {
        this.presenter = presenter;
        this.startTime = startTime;
    }

    @Override
    public final Observable<Bundle> call(IndexEntity entity) {
        MTAHelper.getInstance().onResume(this.presenter.view);
        LogUtil.d(SplashActivityPresenter.tag, "get data");
        Bundle bundle = null;
        if (entity != null) {
            bundle = new Bundle();
            // A failure while reading the row is logged, and the partly filled bundle is still
            // emitted.
            try {
                bundle.putString("content", entity.getContent());
                bundle.putString("content", entity.getContent());
                bundle.putLong("time", entity.getTime());
                bundle.putLong("moreTime", entity.getMore_time());
            } catch (Throwable e) {
                LogUtil.e("initInSplashActivity", "init index error:", e);
            }
        }
        long elapsed = System.currentTimeMillis() - this.startTime;
        // keep the splash visible for at least 500 ms in total
        long delay = elapsed > 500L ? 0L : Math.min(Math.abs(500L - elapsed), 500L);
        // For example, 200 ms elapsed since onDisplay gives a 300 ms delay, and 650 ms gives none;
        // a null entity still emits, carrying a null bundle.
        return Observable.just(bundle).delay(delay, TimeUnit.MILLISECONDS);
    }
}
