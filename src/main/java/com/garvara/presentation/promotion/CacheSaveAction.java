/*
 * Persists a server promotion response as the single cached row. It clears the promotion table,
 * then inserts one entity holding the given timestamp, the response serialized to JSON and the
 * presenter's current page token. It then mirrors that token into a global preference. Because the
 * table is cleared before the insert, it holds at most the latest response, and that is the row
 * the cache loader reads back.
 */
package com.garvara.presentation.promotion;

import cn.garvara.proto.appserver.activity.ActivityProto.AppActivityItemListRsp;

import com.alibaba.fastjson.JSON;
import com.garvara.component.Global;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.dao.PromotionEntity;
import com.garvara.manager.DataManager;

import rx.functions.Action1;

/**
 * Action to save the promotion list server result to the local database
 */
final class CacheSaveAction implements Action1<Long> {
    final PromotionPresenter presenter;
    final AppActivityItemListRsp rsp;

    CacheSaveAction(PromotionPresenter presenter, AppActivityItemListRsp rsp) {
        this.presenter = presenter;
        this.rsp = rsp;
    }

    @Override public final void call(Long result) {
        DataManager.getInstance().getDataDaoSession().getPromotionEntityDao().deleteAll();

        PromotionEntity promotionEntity = new PromotionEntity();
        promotionEntity.setTime(result);
        promotionEntity.setContent(JSON.toJSONString(rsp));
        // Reads presenter.cursor at call time, so the cursor must already hold this response's
        // token.
        promotionEntity.setPage_token(presenter.cursor);
        DataManager.getInstance()
            .getDataDaoSession()
            .getPromotionEntityDao()
            .insert(promotionEntity);
        // Also record the page_token to the global shared preference
        PreferenceManager.getGlobalPreference(Global.getApplication(), "n").edit()
            .putString("k", presenter.cursor)
            .commit();
    }
}
