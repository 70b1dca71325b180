/*
 * Stamps moreTime with the current clock when a page of hot items arrives; DatabaseSaveAction
 * stores that stamp with the next saved index.
 */
package com.garvara.presentation.home;

import cn.garvara.proto.appserver.index.IndexProto;

import rx.functions.Action1;

/**
 * Records when hot items were last loaded; HotItemMapper has already shown them.
 */
final class LoadMoreAction implements Action1<IndexProto.HotItemList> {
    final HomeFragmentPresenter presenter;

    LoadMoreAction(HomeFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(IndexProto.HotItemList hotItemList) {
        presenter.moreTime = System.currentTimeMillis();
    }
}
