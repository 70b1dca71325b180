/*
 * Completion step of a load-more request; it only writes a debug line under the presenter's tag.
 */
package com.garvara.presentation.home;

import com.garvara.component.utils.LogUtil;

import rx.functions.Action0;

final class LoadMoreCompletedAction implements Action0 {
    final HomeFragmentPresenter presenter;

    LoadMoreCompletedAction(HomeFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call() {
        LogUtil.d(HomeFragmentPresenter.logTag, "load more completed");
    }
}
