/*
 * Turns the cached row into the index response, restoring refreshTime and moreTime on the
 * presenter before the JSON parse.
 */
package com.garvara.presentation.home;

import cn.garvara.proto.appserver.index.IndexProto;

import com.alibaba.fastjson.JSON;
import com.garvara.dao.IndexEntity;

import rx.Observable;
import rx.functions.Func1;

/**
 * Parses the cached index and records its save times on the presenter. No row gives a null
 * response, whose zero refresh time makes the home tab refresh.
 */
final class IndexFlatMapper implements Func1<IndexEntity, Observable<IndexProto.AppIndexInfoRsp>> {
    final HomeFragmentPresenter presenter;

    IndexFlatMapper(HomeFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Observable<IndexProto.AppIndexInfoRsp> call(IndexEntity entity) {
        if (entity == null) {
            return Observable.just(null);
        }
        // Missing stamps count as 0, the same as never refreshed or loaded. They are set before
        // parsing, so they stay set even when the JSON fails and the error goes downstream.
        presenter.refreshTime = entity.getTime() == null ? 0 : entity.getTime();
        presenter.moreTime = entity.getMore_time() == null ? 0 : entity.getMore_time();
        return Observable.just(JSON.parseObject(entity.getContent(), IndexProto.AppIndexInfoRsp.class));
    }
}
