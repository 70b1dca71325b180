/*
 * Tracks the finger on its way to the list. dispatchTouchEvent records where the gesture began and
 * where it is now, and canLoad combines that with the list's last visible row and the loading
 * flag. loadData marks a load as running before it calls the listener, and the caller's
 * setLoading(false) allows the next page once the current one is in or has failed.
 */
package com.garvara.presentation.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * SwipeRefreshLayout around one list that also loads more: when the list comes to rest at its
 * last row after an upward pull, the OnLoadListener is asked for the next page.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * The same list as listView, held as a plain View.
     */
    View childView;

    public ListView listView;

    private OnLoadListener onLoadListener;

    /**
     * True from loadData until the caller calls setLoading(false); canLoad refuses while it is
     * set.
     */
    private boolean loading;

    /**
     * Least travel, in pixels, that counts as an upward pull.
     */
    private final int touchSlop;

    private float downY;

    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setChildView(ListView listView) {
        this.childView = listView;
        this.listView = listView;
        // The list's scroll listener gets this layout, replacing any scroll listener the list had.
        listView.setOnScrollListener(new ScrollStateListener(this));
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /**
     * Only records the state, so it may be called from any thread.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Subclasses that know the list is complete answer false, and no more pages are asked for.
     */
    protected boolean hasMore() {
        return true;
    }

    /**
     * Applies the refreshing state to the spinner itself, for subclasses whose setRefreshing hands
     * the value on to the main thread first.
     */
    void superSetRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded before the children see the event, so the travel is known even when the list
        // consumes the gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // A tap with no moves then measures 0 travel.
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The list shows its last row, the finger moved up, nothing is loading and a listener waits.
     */
    boolean canLoad() {
        if (listView == null || onLoadListener == null || loading || !hasMore()) {
            return false;
        }
        ListAdapter adapter = listView.getAdapter();
        boolean atBottom = adapter != null && adapter.getCount() > 0
                && listView.getLastVisiblePosition() == adapter.getCount() - 1;
        // Raw Y falls as the finger goes up: down at 800 and last at 770 give 30, which passes a
        // slop of 24.
        return atBottom && downY - lastY >= touchSlop;
    }

    void loadData() {
        // Set before the callback, so a second check during the request finds loading true.
        setLoading(true);
        onLoadListener.onLoad();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
