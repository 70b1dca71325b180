package com.garvara.presentation.community.widget;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import rx.functions.Action1;

/**
 * Syncs the load-more footer with the list's content when the loading state changes.
 */
final class LoadingStateAction implements Action1<Boolean> {

    final ObservableRefreshListView view;

    LoadingStateAction(ObservableRefreshListView view) {
        this.view = view;
    }

    @Override
    public void call(Boolean isVisible) {
        // The count is taken from the wrapped adapter when headers or footers are present, so only
        // real items are counted, not the added footer itself; a missing adapter counts as zero.
        Adapter adapter = view.listView.getAdapter();
        int count;
        if (adapter instanceof HeaderViewListAdapter) {
            Adapter wrapped = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            count = wrapped == null ? 0 : wrapped.getCount();
        } else {
            count = adapter == null ? 0 : adapter.getCount();
        }
        // The footer is shown only when there is at least one item, so an empty list never shows a
        // load-more row.
        if (count > 0) {
            view._footerView.setVisibility(View.VISIBLE);
        } else {
            view._footerView.setVisibility(View.GONE);
        }
        // Runs after the visibility change; _footerView must already be set through
        // setLoadMoreView or this action fails.
        view.setBottomProgressVisible(isVisible);
    }
}
