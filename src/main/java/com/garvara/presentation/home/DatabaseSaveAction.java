/*
 * Writes an index response to the local database as the table's only row. It runs as the onNext
 * step of a save whose emitted Long becomes the row's time, and moreTime is read from the
 * presenter at that moment.
 */
package com.garvara.presentation.home;

import cn.garvara.proto.appserver.index.IndexProto;

import com.alibaba.fastjson.JSON;
import com.garvara.dao.IndexEntity;
import com.garvara.dao.IndexEntityDao;
import com.garvara.manager.DataManager;

import rx.functions.Action1;

/**
 * Replaces the cached index with this response, stamped with the emitted save time and the
 * presenter's load-more time.
 */
final class DatabaseSaveAction implements Action1<Long> {
    final HomeFragmentPresenter presenter;
    final IndexProto.AppIndexInfoRsp rsp;

    DatabaseSaveAction(HomeFragmentPresenter presenter, IndexProto.AppIndexInfoRsp rsp) {
        this.presenter = presenter;
        this.rsp = rsp;
    }

    @Override
    public final void call(Long time) {
        IndexEntityDao dao = DataManager.getInstance().getDataDaoSession().getIndexEntityDao();
        // Clearing first keeps a single row, which IndexOnSubscribe relies on when it takes the
        // last one from loadAll.
        dao.deleteAll();
        dao.insert(new IndexEntity(null, JSON.toJSONString(rsp), time, presenter.moreTime));
    }
}
