/*
 * Map step of a pull-down refresh that updates the screen and passes the response through
 * unchanged, so the next step can store it.
 */
package com.garvara.presentation.home;

import cn.garvara.proto.appserver.index.IndexProto;

import com.garvara.presentation.widget.RefreshListView;

import rx.functions.Func1;

/**
 * On the main thread, fills the cards from the refreshed index, stops the spinner and stamps the
 * refresh time; the response goes on to be saved.
 */
final class RefreshIndexMapper implements Func1<IndexProto.AppIndexInfoRsp, IndexProto.AppIndexInfoRsp> {
    final HomeFragmentPresenter presenter;
    final RefreshListView view;

    RefreshIndexMapper(HomeFragmentPresenter presenter, RefreshListView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public final IndexProto.AppIndexInfoRsp call(IndexProto.AppIndexInfoRsp rsp) {
        if (presenter.view != null) {
            presenter.view.fillCards(rsp);
        }
        // The spinner stops even when the presenter has no view, because the list view is held
        // here directly.
        view.setRefreshing(false);
        view.setHasMore(true);
        presenter.refreshTime = System.currentTimeMillis();
        return rsp;
    }
}
