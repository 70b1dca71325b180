/*
 * Turns gestures from a GestureDetector into HorizonListView actions. Scrolls add to scrollX,
 * flings start the view's Scroller, and a touch-down stops it; each path records the matching
 * ScrollState. Taps and long presses are mapped to the child under the finger and reported to the
 * list's item listeners.
 */
package com.garvara.component.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizonGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizonListView listView;

    HorizonGestureListener(HorizonListView listView) {
        this.listView = listView;
    }

    @Override
    public final  void onLongPress(MotionEvent e) {
        // Child j shows adapter position firstIndex + 1 + j, because firstIndex is the position
        // just left of the first attached child. With firstIndex -1, child 0 is position 0.
        int count = listView.getChildCount();
        for (int j = 0; j < count; j++){
            View curView = listView.getChildAt(j);
            if (!isTouchInView(e, curView)) continue;
            if (listView.onItemLongClickListener != null)
                listView.onItemLongClickListener.onItemLongClick(listView, curView, listView.firstIndex + 1 + j,
                        listView.adapter.getItemId(j + (listView.firstIndex + 1)));
            // Only the first child containing the touch is reported.
            break;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized(listView) {
            // distanceX is positive when the finger moves left, so scrollX grows and the next
            // layout shifts the children left. The lock matches the synchronized onLayout.
            listView.scrollX +=(int) distanceX;
            listView.scrollState = HorizonListView.ScrollState.SCROLL_STATE_TOUCH_SCROLL;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        listView.scrollState = HorizonListView.ScrollState.SCROLL_STATE_FLING;
        // Delegates to fling, which always returns true.
        return listView.fling(velocityX);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        listView.scrollState = HorizonListView.ScrollState.SCROLL_STATE_IDLE;
        // A new touch halts any running fling or scroll animation.
        return listView.stopScroll();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        for (int j = 0; j < listView.getChildCount(); j++) {
            View curView = listView.getChildAt(j);
            if (!isTouchInView(e, curView)) continue;
            if (listView.onItemClickListener != null)
                listView.onItemClickListener.onItemClick(listView, curView, listView.firstIndex + 1 + j,
                        listView.adapter.getItemId(listView.firstIndex + 1 + j));
            // A tap reports both a click and a selection for the same child, using the same
            // position and id.
            if (listView.onItemSelectedListener != null)
                listView.onItemSelectedListener.onItemSelected(listView, curView, listView.firstIndex + 1 + j,
                        listView.adapter.getItemId(listView.firstIndex + 1 + j));
            break;
        }
        // Returns true even when no child was hit.
        return true;
    }

    /**
     * Compares in screen coordinates, checking the child's on-screen bounds against the event's
     * raw position, so the list's own offset and scroll do not affect the result.
     */
    private static boolean isTouchInView(MotionEvent e, View v) {
        Rect rect = new Rect();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int lx = location[0];
        int rx = lx + v.getWidth();
        int ty = location[1];
        int by = ty + v.getHeight();
        rect.set(lx, ty, rx, by);
        return rect.contains((int)e.getRawX(), (int)e.getRawY());
    }
}
