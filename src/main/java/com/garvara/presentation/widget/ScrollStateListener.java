/*
 * Starts a load on a RefreshLayout each time a list stops scrolling. In the idle state it calls
 * loadData only when canLoad allows it. It ignores the dragging and fling states and every
 * onScroll callback.
 */
package com.garvara.presentation.widget;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
    final RefreshLayout refreshLayout;

    ScrollStateListener(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case SCROLL_STATE_IDLE://无状态
                if(refreshLayout.canLoad()) {
                    refreshLayout.loadData();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL://用户在屏幕上拖动的过程中
                break;
            case SCROLL_STATE_FLING://快速滑动
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
