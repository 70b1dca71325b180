package com.garvara.presentation.promotion;

import cn.garvara.proto.appserver.activity.ActivityProto.AppActivityItemListRsp;

import rx.functions.Action1;

/**
 * Action to populate views with the cached result
 */
final class CachedResultAction implements Action1<AppActivityItemListRsp> {
    final PromotionPresenter presenter;

    CachedResultAction(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * cachedRsp is null when the table is empty or the stored JSON failed to parse; then the
     * server refresh is the only action.
     */
    @Override public final void call(AppActivityItemListRsp cachedRsp) {
        if (cachedRsp != null) {
            presenter.fragment.adapter.setData(cachedRsp.item);
            presenter.fragment.mListView.setRefreshing(false);
            presenter.fragment.mListView.setHasMore(cachedRsp.has_more);
        }

        // Math.abs treats a load time ahead of the clock like an old one: with a 60000 ms
        // interval, a time 90000 ms ahead also refreshes.
        long currentTime = System.currentTimeMillis();
        // Refresh when there is no cache or the cache has expired
        if (cachedRsp == null
            || Math.abs(currentTime - presenter.lastLoadTime) > presenter.refreshInterval) {
            presenter.refreshFromServer();
        }
    }
}
