/*
 * Error step of the cache read: logs the failure and, while the presenter still holds a view,
 * starts the same pull-down refresh that a user gesture would.
 */
package com.garvara.presentation.home;

import com.garvara.component.utils.LogUtil;

import rx.functions.Action1;

/**
 * An unreadable cache is logged and replaced by a refresh from the server.
 */
final class IndexErrorAction implements Action1<Throwable> {
    final HomeFragmentPresenter presenter;

    IndexErrorAction(HomeFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable throwable) {
        LogUtil.e(HomeFragmentPresenter.logTag, "index cache error", throwable);
        // With no view there is no list to refresh, so the error is only logged.
        if (presenter.view != null) {
            presenter.onPullDownToRefresh(presenter.view.mListView);
        }
    }
}
