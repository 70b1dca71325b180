/*
 * Shows adapter items side by side in a horizontally scrolling row, attaching only views that
 * overlap the visible width and recycling the rest. Gestures change scrollX or start a Scroller
 * fling, and then request layout. Each onLayout converts the change from lastScrollX to scrollX
 * into a shift, drops children that leave either edge, fills gaps from the adapter and positions
 * the children. Scroll state is guarded by the view's monitor.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizonListView extends AdapterView<ListAdapter> {
    protected ListAdapter adapter;
    public boolean enabled = true;
    public enum ScrollState {SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING};
    /**
     * The adapter position just left of the first attached child; -1 means the first child is
     * position 0.
     */
    int firstIndex = -1;
    /**
     * The next adapter position to attach on the right, one past the last attached child.
     */
    private int lastIndex = 0;
    /**
     * Stays at Integer.MAX_VALUE until the last adapter item has been attached and its right edge
     * is known.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * The left coordinate of the first child for the next placement pass.
     */
    private int firstChildLeft = 0;
    /**
     * Detached children are handed back to the adapter as convertView in first-in, first-out
     * order.
     */
    private Queue<View> recycledViews = new LinkedList<>();
    ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
    protected Scroller scroller;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new HorizonGestureListener(this);
    /**
     * scrollX is the requested content offset; lastScrollX is the offset the children are
     * currently laid out for.
     */
    protected int scrollX;
    protected int lastScrollX;
    /**
     * Set by the data observer; onLayout rebuilds all children once when it sees it.
     */
    boolean dataChanged = false;
    private DataSetObserver dataSetObserver = new HorizonDataSetObserver(this);

    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    public HorizonListView(Context context) {
        super(context, null);
        initState();
    }

    public HorizonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public ScrollState getLastScrollState() {
        return scrollState;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the current adapter can
        // trigger a rebuild.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        resetList();
    }

    final synchronized void resetList() {
        initState();
        // Views of an adapter that was replaced must not reach the new one as convertView.
        recycledViews.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) return;
        // Rebuilds while keeping the offset. With no children, scrollX = offset and lastScrollX =
        // 0, the fill below starts at position 0 and every new child shifts left by the whole
        // offset.
        if (dataChanged) {
            int offset = lastScrollX;
            initState();
            removeAllViewsInLayout();
            scrollX = offset;
            dataChanged = false;
        }

        // A running fling or scrollTo animation supplies the current offset.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }

        // Clamps to 0..maxScrollX and stops the scroller at either end, which also ends the
        // reposting at the bottom.
        if (scrollX <= 0) {
            scrollX = 0;
            scroller.forceFinished(true);
        }

        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
            scroller.forceFinished(true);
        }

        // The shift for this pass; positive moves children right. For example, lastScrollX 100 and
        // scrollX 130 give dx -30, moving every child 30 px left.
        int dx = lastScrollX - scrollX;
        View firstChild = getChildAt(0);
        //remove disappeared children
        while (firstChild != null && firstChild.getRight() + dx <= 0) {
            // Advancing firstChildLeft past the removed width keeps the next child at its old
            // position.
            firstChildLeft += firstChild.getMeasuredWidth() + firstChild.getPaddingRight();
            recycledViews.offer(firstChild);
            removeViewInLayout(firstChild);
            firstIndex++;
            firstChild = getChildAt(0);
        }

        View lastChild = getChildAt(getChildCount() - 1);
        while (lastChild != null && lastChild.getLeft() + dx >= getWidth()) {
            recycledViews.offer(lastChild);
            removeViewInLayout(lastChild);
            lastIndex--;
            lastChild = getChildAt(getChildCount() - 1);
        }

        lastChild = getChildAt(getChildCount() - 1);
        int rightEdge = (lastChild != null) ? lastChild.getRight() + lastChild.getPaddingRight() : 0;
        // Appends lastIndex while the shifted right edge is inside the view, reusing a queued view
        // if one exists (poll yields null otherwise).
        while (rightEdge + dx < getWidth() && lastIndex < adapter.getCount()) {
            View newRightChild = adapter.getView(lastIndex, recycledViews.poll(), this);
            attachView(newRightChild, -1);
            rightEdge += newRightChild.getMeasuredWidth() + newRightChild.getPaddingRight();
            // The last item's absolute right edge minus the width. For example, lastScrollX 0,
            // rightEdge 500 and width 300 give 200; content narrower than the view gives 0.
            if (lastIndex == adapter.getCount() - 1)
                maxScrollX = lastScrollX + rightEdge - getWidth();
            if (maxScrollX < 0) maxScrollX = 0;
            lastIndex++;
        }

        firstChild = getChildAt(0);
        int leftEdge = (firstChild != null) ? firstChild.getLeft() : 0;
        // Prepends while the shifted left edge is inside the view, moving firstChildLeft left by
        // each added width.
        while (leftEdge + dx > 0 && firstIndex >= 0) {
            View newLeftChild = adapter.getView(firstIndex, recycledViews.poll(), this);
            attachView(newLeftChild, 0);
            leftEdge -= newLeftChild.getMeasuredWidth() + newLeftChild.getPaddingRight();
            firstIndex--;
            firstChildLeft -= newLeftChild.getMeasuredWidth() + newLeftChild.getPaddingRight();
        }

        // The shift is applied once to the first child's left, and every other child follows from
        // it.
        if (getChildCount() > 0) {
            firstChildLeft += dx;
        }
        int left = firstChildLeft;
        // Each child is placed at the top with its measured size, and its right padding is used as
        // the gap, matching the widths used above.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width + child.getPaddingRight();
        }

        lastScrollX = scrollX;
        // While the scroller runs, a posted relayout advances it later on the UI thread.
        if (!scroller.isFinished())
            post(new HorizonLayoutRunnable(this));
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Adds the child without requesting another layout, falling back to MATCH_PARENT params, and
     * then measures it so its width is ready for the edge arithmetic.
     */
    private void attachView(View child, int index) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if(lp == null)
            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addViewInLayout(child, index, lp, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    /**
     * onLayout reads this scroll from the scroller and reposts itself until the scroll finishes.
     */
    public synchronized void scrollTo(int x) {
        scroller.startScroll(scrollX, 0, x - scrollX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        // The non-short-circuit | ensures the gesture detector sees every event, even ones a child
        // consumed.
        return result | gestureDetector.onTouchEvent(ev);
    }

    protected final boolean fling(float velocityX) {
        synchronized (this) {
            // Velocity is negated because scrollX grows as the content moves left; the fling is
            // bounded to 0..maxScrollX.
            scroller.fling(scrollX, 0, (int) (-velocityX), 0, 0, maxScrollX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected final boolean stopScroll() {
        scroller.forceFinished(true);
        return true;
    }

    /**
     * Replacing the Scroller and GestureDetector discards any running animation; indices and
     * offsets return to the empty-list state.
     */
    private synchronized void initState() {
        firstIndex = -1;
        lastIndex = 0;
        firstChildLeft = 0;
        lastScrollX = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }
}
