package com.garvara.presentation.community.widget;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import rx.functions.Action1;

/**
 * Same footer logic as LoadingStateAction for the swipe list: the footer shows only when the
 * wrapped adapter has items, then the bottom progress follows the loading flag.
 */
final class SwipeLoadingStateAction implements Action1<Boolean> {

    final ObservableSwipeRefreshListView view;

    SwipeLoadingStateAction(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    @Override
    public void call(Boolean isVisible) {
        Adapter adapter = view.listView.getAdapter();
        int count;
        if (adapter instanceof HeaderViewListAdapter) {
            // Unlike LoadingStateAction, neither the adapter nor the wrapped adapter is checked
            // for null here, so both must be set before loading changes.
            count = ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
        } else {
            count = adapter.getCount();
        }
        if (count > 0) {
            view.footerView.setVisibility(View.VISIBLE);
        } else {
            view.footerView.setVisibility(View.GONE);
        }
        view.setBottomProgressVisible(isVisible);
    }
}
