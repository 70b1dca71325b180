/*
 * ListView that reports vertical finger travel to one listener while the gesture goes on, and the
 * gesture's total when it ends, without taking any events from the list.
 */
package com.garvara.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可以监听手指滑动距离的ListView
 */
public class ObservableListView extends ListView {

    /**
     * dy > 0 when the finger moves up. Finish and cancel carry the whole gesture's dy. Screen
     * coordinates are used, because listeners may move the list during the gesture.
     */
    public interface ScrollChangeListener {
        void onScrollDelta(float dy);

        void onScrollFinish(float dy);

        void onScrollCancel(float dy);
    }

    private ScrollChangeListener scrollChangeListener;
    /**
     * Raw Y of the previous event, the base for the next move's delta.
     */
    private float lastY;
    /**
     * Sum of the move deltas since ACTION_DOWN.
     */
    private float totalDy;

    public ObservableListView(Context context) {
        super(context);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollChangeListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    // Each gesture starts from zero, so totals never carry over from one gesture
                    // to the next.
                    totalDy = 0;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Down at y 500, then moves to 480 and 470, give deltas 20 and 10, and
                    // ACTION_UP then reports 30.
                    float dy = lastY - ev.getRawY();
                    lastY = ev.getRawY();
                    totalDy += dy;
                    scrollChangeListener.onScrollDelta(dy);
                    break;
                }
                case MotionEvent.ACTION_UP:
                    scrollChangeListener.onScrollFinish(totalDy);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    scrollChangeListener.onScrollCancel(totalDy);
                    break;
            }
        }
        // Events always go on to the ListView, so scrolling and clicks work as usual.
        return super.dispatchTouchEvent(ev);
    }
}
