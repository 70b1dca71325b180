/*
 * Handles a failed network refresh by stopping the refresh indicator, showing a network error
 * toast and logging the error. The list contents, cursor and load time stay as they were, so any
 * cached items remain on screen.
 */
package com.garvara.presentation.promotion;

import com.garvara.R;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;

import rx.functions.Action1;

/**
 * Action triggered when the network refresh is failure
 */
final class RefreshErrorAction implements Action1<Throwable> {
    final PromotionPresenter presenter;

    RefreshErrorAction(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public final void call(Throwable t) {
        presenter.fragment.mListView.setRefreshing(false);
        ToastUtils.show(presenter.fragment.getContext(), R.string.network_error_hint);
        LogUtil.e(PromotionPresenter.TAG, "refresh promotion error", t);
    }
}
