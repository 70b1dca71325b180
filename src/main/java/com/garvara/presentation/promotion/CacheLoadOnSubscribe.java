package com.garvara.presentation.promotion;

import cn.garvara.proto.appserver.activity.ActivityProto.AppActivityItemListRsp;

import com.alibaba.fastjson.JSON;
import com.garvara.component.utils.LogUtil;
import com.garvara.dao.PromotionEntity;
import com.garvara.manager.DataManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Observable.OnSubscribe to load the cached result
 */
final class CacheLoadOnSubscribe implements Observable.OnSubscribe<AppActivityItemListRsp> {
    final PromotionPresenter presenter;

    CacheLoadOnSubscribe(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Always emits exactly one value and then completes: the parsed cached response, or null when
     * nothing usable is stored.
     */
    @Override public final void call(Subscriber<? super AppActivityItemListRsp> subscriber) {
        List<PromotionEntity> all =
            DataManager.getInstance().getDataDaoSession().getPromotionEntityDao().loadAll();

        if (all != null && all.size() > 0) {
            // Takes the last row; CacheSaveAction deletes all rows before inserting, so after a
            // save there is only one.
            PromotionEntity promotionEntity = all.get(all.size() - 1);
            // Record the loading time, this will be helpful when judging whether the cache is expired
            presenter.lastLoadTime = promotionEntity.getTime();
            // Record the page token, this is to help the loading of more items
            presenter.cursor = promotionEntity.getPage_token();

            // Throwable is caught so bad stored JSON becomes null and triggers a refresh;
            // lastLoadTime and cursor have already been taken from the row.
            try {
                subscriber.onNext(JSON.parseObject(promotionEntity.getContent(),
                    AppActivityItemListRsp.class));
            } catch (Throwable e) {
                LogUtil.e(PromotionPresenter.TAG, "promotion databse error", e);
                subscriber.onNext(null);
            }
        } else {
            subscriber.onNext(null);
        }

        subscriber.onCompleted();
    }
}
