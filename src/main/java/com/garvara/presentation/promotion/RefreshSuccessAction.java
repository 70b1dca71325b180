/*
 * Applies a fresh first page from the server. It replaces the list data, updates the refresh and
 * has-more state, and stamps the load time used by the cache expiry check. It then stores the
 * next-page cursor and saves the response to the cache.
 */
package com.garvara.presentation.promotion;

import cn.garvara.proto.appserver.activity.ActivityProto.AppActivityItemListRsp;

import rx.functions.Action1;

/**
 * Action triggered when the network refresh is success
 */
final class RefreshSuccessAction implements Action1<AppActivityItemListRsp> {
    final PromotionPresenter presenter;

    RefreshSuccessAction(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public final void call(AppActivityItemListRsp rsp) {
        presenter.fragment.adapter.setData(rsp.item);
        presenter.fragment.mListView.setRefreshing(false);
        presenter.fragment.mListView.setHasMore(rsp.has_more);
        presenter.lastLoadTime = System.currentTimeMillis();
        // Must come before saveToCache, because the saved entity takes its page token from
        // presenter.cursor.
        presenter.cursor = rsp.page_token;
        presenter.saveToCache(rsp);
    }
}
