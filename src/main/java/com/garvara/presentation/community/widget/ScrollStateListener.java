package com.garvara.presentation.community.widget;

import android.widget.AbsListView;

/**
 * Hides the big image once scrolling comes to rest; other scroll states and scroll positions are
 * ignored.
 */
final class ScrollStateListener implements AbsListView.OnScrollListener {

    final ObservableSwipeRefreshListView view;

    ScrollStateListener(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (view.isBigImageShow()) {
                    view.hideBigImage();
                }
                break;
            default: break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
