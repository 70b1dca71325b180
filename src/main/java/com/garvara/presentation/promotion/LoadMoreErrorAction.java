/*
 * Handles a failed load-more by hiding the list's loading indicator. The cursor is left unchanged,
 * so a later load-more asks for the same page again.
 */
package com.garvara.presentation.promotion;

import rx.functions.Action1;

/**
 * Action triggered when loading more items failed
 */
final class LoadMoreErrorAction implements Action1<Throwable> {
    final PromotionPresenter presenter;

    LoadMoreErrorAction(PromotionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public final void call(Throwable t) {
        presenter.fragment.mListView.setLoading(false);
    }
}
