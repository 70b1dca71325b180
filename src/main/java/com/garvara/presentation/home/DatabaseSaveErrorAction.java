/*
 * Logs a failed index save under the presenter's tag; nothing is retried and the screen is left as
 * it is.
 */
package com.garvara.presentation.home;

import com.garvara.component.utils.LogUtil;

import rx.functions.Action1;

final class DatabaseSaveErrorAction implements Action1<Throwable> {
    final HomeFragmentPresenter presenter;

    DatabaseSaveErrorAction(HomeFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable throwable) {
        LogUtil.e(HomeFragmentPresenter.logTag, "save index error", throwable);
    }
}
