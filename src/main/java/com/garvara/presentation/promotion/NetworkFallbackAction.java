package com.garvara.presentation.promotion;

import rx.functions.Action1;

/**
 * Action fired to refresh when there is error in reading cache
 */
final class NetworkFallbackAction implements Action1<Throwable> {
    final PromotionPresenter presenter;

    NetworkFallbackAction(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A failed cache read falls back to a server refresh; the throwable is dropped without
     * logging.
     */
    @Override public final void call(Throwable throwable) {
        presenter.refreshFromServer();
    }
}
