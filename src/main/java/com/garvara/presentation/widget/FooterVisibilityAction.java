/*
 * Main-thread step that updates the load-more footer of a RefreshListView from a loading flag.
 */
package com.garvara.presentation.widget;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import rx.functions.Action1;

/**
 * Shows the load-more footer only while the list's own adapter has rows, then sets its progress
 * and text for the loading state.
 */
final class FooterVisibilityAction implements Action1<Boolean> {

    final RefreshListView view;

    FooterVisibilityAction(RefreshListView view) {
        this.view = view;
    }

    @Override
    public void call(Boolean loading) {
        Adapter adapter = view.listView.getAdapter();
        // Once the list has header or footer views, its adapter is wrapped and its count includes
        // those views. Unwrapping counts only data rows, so an empty list hides the footer.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        view.loadMoreView.setVisibility(adapter != null && adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        view.setBottomProgressVisible(loading);
    }
}
