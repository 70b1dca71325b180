/*
 * Error step of a load-more request: clears the RefreshLayout loading flag and logs the failure.
 */
package com.garvara.presentation.home;

import com.garvara.component.utils.LogUtil;
import com.garvara.presentation.widget.RefreshLayout;

import rx.functions.Action1;

/**
 * A failed page ends the loading state, so the next scroll to the end asks again.
 */
final class LoadMoreErrorAction implements Action1<Throwable> {
    final HomeFragmentPresenter presenter;
    final RefreshLayout layout;

    LoadMoreErrorAction(HomeFragmentPresenter presenter, RefreshLayout layout) {
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public final void call(Throwable throwable) {
        // canLoad refuses while loading is true, so without this reset no later page would ever be
        // asked for.
        layout.setLoading(false);
        LogUtil.e(HomeFragmentPresenter.logTag, "load more error", throwable);
    }
}
