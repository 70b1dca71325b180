/*
 * Main-thread step that hands a RefreshListView's posted refreshing value to the spinner, once for
 * each value posted.
 */
package com.garvara.presentation.widget;

import rx.functions.Action1;

/**
 * Applies a refreshing value to the spinner through superSetRefreshing, never through the
 * overridden setRefreshing, which would post this action again.
 */
final class LoadingStateAction implements Action1<Boolean> {

    final RefreshListView view;

    LoadingStateAction(RefreshListView view) {
        this.view = view;
    }

    @Override
    public void call(Boolean refreshing) {
        view.superSetRefreshing(refreshing);
    }
}
