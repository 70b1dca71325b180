/*
 * Error handler for the publish-entrance fetch. An HTTP 401 counts as an expired sign-in. It shows
 * a toast and starts a logout, whose response goes through LogoutCleanupFunc and then reaches
 * LogoutSubscriber on the main thread. Other HTTP codes are dropped without notice, and non-HTTP
 * errors are only logged.
 */
package com.garvara.presentation.tab;

import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;
import com.garvara.manager.service.ZNBService;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final class PublishEntranceErrorHandler implements Action1<Throwable> {
    final MainTabActivity activity;

    PublishEntranceErrorHandler(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    public final void call(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            if (httpException.code() == 401) {
                ToastUtils.show(activity, "登录过期");
                ZNBService.getInstance().logout()
                        .map(new LogoutCleanupFunc(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LogoutSubscriber(this));
            }
        } else {
            LogUtil.e(MainTabActivity.TAG, "refreshPublicEntrance", throwable);
        }
    }
}
