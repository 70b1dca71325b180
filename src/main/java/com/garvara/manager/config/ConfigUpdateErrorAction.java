/*
 * Rx error callback for the config request; it only logs the failure under ZNBConfig's log tag,
 * and config state is left unchanged.
 */
package com.garvara.manager.config;

import android.util.Log;

import rx.functions.Action1;

/**
 * 更新配置异常Action
 */
final class ConfigUpdateErrorAction implements Action1<Throwable> {

    final ZNBConfig config;

    ConfigUpdateErrorAction(ZNBConfig config) {
        this.config = config;
    }

    @Override
    public final void call(Throwable throwable) {
        Log.e(ZNBConfig.logTag, "update config error", throwable);
    }
}
