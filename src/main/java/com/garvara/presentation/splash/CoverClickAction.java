/*
 * Click handler for the splash cover image. It marks the presenter as clicked and copies the
 * splash entry's url into schemaUrl. proceedToMain later puts that url into the launch extras
 * under schema.
 */
package com.garvara.presentation.splash;

import cn.garvara.proto.appserver.config.ConfigProto;

import rx.functions.Action1;

final class CoverClickAction implements Action1<Void> {
    final SplashActivityPresenter presenter;
    final ConfigProto.AppConfigSplash splash;

    CoverClickAction(SplashActivityPresenter presenter, ConfigProto.AppConfigSplash splash) {
        this.presenter = presenter;
        this.splash = splash;
    }

    @Override
    public final void call(Void v) {
        this.presenter.imageClicked = true;
        this.presenter.schemaUrl = this.splash.url;
        return;
    }
}
