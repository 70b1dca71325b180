/*
 * Forwards the swipe-to-refresh gesture to UserPresenter.refreshUserInfo, which shows the spinner
 * and fetches the profile again.
 */
package com.garvara.presentation.user;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserPresenter presenter;

    RefreshListener(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onRefresh() {
        presenter.refreshUserInfo();
    }
}
