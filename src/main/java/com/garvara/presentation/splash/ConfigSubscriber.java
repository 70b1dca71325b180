/*
 * Receives the app config response requested by proceedToMain after the splash hands off, and
 * stores it in the ZNBConfig singleton. Completion and errors are ignored, so a failed request
 * leaves the stored config as it was.
 */
package com.garvara.presentation.splash;

import cn.garvara.proto.appserver.config.ConfigProto;

import com.garvara.manager.config.ZNBConfig;

import rx.Subscriber;

final class ConfigSubscriber extends Subscriber<ConfigProto.AppConfigInfoRsp> {
    final SplashActivityPresenter presenter;

    ConfigSubscriber(SplashActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompleted() {
        return;
    }

    @Override
    public final void onError(Throwable e) {
        return;
    }

    @Override
    public final void onNext(ConfigProto.AppConfigInfoRsp rsp) {
        ZNBConfig.getInstance().updateFromResponse(rsp);
        return;
    }
}
