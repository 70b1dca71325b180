/*
 * Appends a loaded page to the promotion list and updates whether more pages exist. It then
 * advances the presenter's cursor to the response's page token, so the next load-more continues
 * after this page.
 */
package com.garvara.presentation.promotion;

import cn.garvara.proto.appserver.activity.ActivityProto.AppActivityItemListRsp;

import rx.functions.Action1;

/**
 * Action triggered when loading more items is successful
 */
final class LoadMoreSuccessAction implements Action1<AppActivityItemListRsp> {
    final PromotionPresenter presenter;

    LoadMoreSuccessAction(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public final void call(AppActivityItemListRsp rsp) {
        presenter.fragment.mListView.setLoading(false);
        presenter.fragment.adapter.addData(rsp.item);
        presenter.fragment.mListView.setHasMore(rsp.has_more);
        presenter.cursor = rsp.page_token;
    }
}
