/*
 * Rx callback that passes a successful config response to ZNBConfig.updateFromResponse, which
 * merges, persists and timestamps it.
 */
package com.garvara.manager.config;

import cn.garvara.proto.appserver.config.ConfigProto;

import rx.functions.Action1;

/**
 * 更新配置的Action
 */
final class ConfigUpdateAction implements Action1<ConfigProto.AppConfigInfoRsp> {
    final ZNBConfig config;

    ConfigUpdateAction(ZNBConfig config) {
        this.config = config;
    }

    @Override
    public final void call(ConfigProto.AppConfigInfoRsp rsp) {
        config.updateFromResponse(rsp);
    }

}
