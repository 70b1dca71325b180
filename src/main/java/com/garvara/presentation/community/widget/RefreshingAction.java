/*
 * Runs the parent setRefreshing through superSetRefreshing, after the override in
 * ObservableRefreshListView has moved the call onto the main thread.
 */
package com.garvara.presentation.community.widget;

import rx.functions.Action1;

final class  RefreshingAction implements Action1<Boolean> {

    final ObservableRefreshListView view;

    RefreshingAction(ObservableRefreshListView view) {
        this.view = view;
    }

    @Override
    public void call(Boolean refreshing) {
        view.superSetRefreshing(refreshing);
    }
}
