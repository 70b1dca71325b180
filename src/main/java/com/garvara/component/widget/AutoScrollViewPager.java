/*
 * Timing runs through one Runnable posted on the view itself: start, touches and reattachment post
 * it again, stop and detachment remove it, and each run posts itself again. The wrapped adapter's
 * positions are one above the real ones, with mirrors at 0 and realCount + 1; toRealIndex maps
 * them back for the listener, and the scroll-state handler jumps off the mirrors. A scroller put
 * in through reflection lets automatic turns slide slower than swipes.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.garvara.component.utils.LogUtil;
import com.garvara.component.widget.autoscroll.AutoScrollFactorScroller;
import com.garvara.component.widget.autoscroll.AutoScrollPagerAdapter;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page every interval once auto scroll is started, pausing while
 * it is touched. An adapter with more than one page is wrapped in an AutoScrollPagerAdapter; its
 * mirror pages at both ends are swapped for the real ones once a scroll settles, so the pages go
 * round. The listener set with setOnPageChangeListener sees the real page indexes.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final String logTag = AutoScrollViewPager.class.getSimpleName();

    /**
     * An automatic turn slides this many times slower than a swipe.
     */
    private static final double AUTO_SCROLL_FACTOR = 3;

    /**
     * Installed into ViewPager's private fields by the constructor; ScrollTask changes its factor
     * around each automatic turn.
     */
    AutoScrollFactorScroller scroller;

    private final PageChangeWrapper pageChangeWrapper = new PageChangeWrapper();

    private final Runnable scrollTask = new ScrollTask();

    private int realCount;

    /**
     * Milliseconds between turns and after a touch ends; it is read each time the task is posted,
     * so a change applies from the next posting.
     */
    private long interval = 4000;

    private boolean autoScroll;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is used because this class's setOnPageChangeListener only stores into the wrapper;
        // the wrapper is the one listener that sees raw positions.
        super.addOnPageChangeListener(pageChangeWrapper);
        try {
            // Reuses ViewPager's own interpolator so a normal swipe looks the same, then swaps
            // mScroller for the factor scroller.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new AutoScrollFactorScroller(context, (Interpolator) interpolatorField.get(null));
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            LogUtil.e(logTag, "scroller not set", e);
            // The fallback keeps scroller non-null so ScrollTask can still call setFactor.
            scroller = new AutoScrollFactorScroller(context);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The count comes from the caller's adapter, before wrapping.
        realCount = adapter == null ? 0 : adapter.getCount();
        super.setAdapter(adapter == null ? null : new AutoScrollPagerAdapter(adapter));
        if (realCount > 1) {
            // Position 1 is the first real page, since 0 mirrors the last one.
            setCurrentItem(1, false);
        }
    }

    /**
     * The number of pages of the adapter that was set, without the mirror pages.
     */
    public int getRealCount() {
        return realCount;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Listeners added with addOnPageChangeListener bypass the wrapper and see wrapped
        // positions, mirrors included.
        pageChangeWrapper.pageChangeListener = listener;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll(int delayMs) {
        autoScroll = true;
        // Removing first keeps a single pending task when start is called twice.
        removeCallbacks(scrollTask);
        // The first turn waits delayMs; later turns wait interval.
        postDelayed(scrollTask, delayMs);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger down cancels the pending turn; lifting or cancelling restarts a full
                // interval, so the page does not turn right after a drag.
                removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(scrollTask);
                postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task stops turns while off screen; onAttachedToWindow posts it again if
        // auto scroll is still on.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * With realCount 3, adapter positions 0 to 4 map to 2, 0, 1, 2, 0. With one page or none,
     * positions pass through unchanged.
     */
    private int toRealIndex(int position) {
        if (realCount <= 1) {
            return position;
        }
        if (position == 0) {
            return realCount - 1;
        }
        return position == realCount + 1 ? 0 : position - 1;
    }

    private final class ScrollTask implements Runnable {
        @Override
        public void run() {
            if (realCount > 1) {
                scroller.setFactor(AUTO_SCROLL_FACTOR);
                // Going past the last real page lands on the mirror at realCount + 1, which the
                // idle handler then swaps for position 1.
                setCurrentItem(getCurrentItem() + 1, true);
                scroller.setFactor(1);
            }
            // Posted again even with one page or none, so turns begin once a larger adapter is
            // set; the loop ends only at stopAutoScroll or detach.
            postDelayed(this, interval);
        }
    }

    class PageChangeWrapper implements OnPageChangeListener {

        OnPageChangeListener pageChangeListener;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(toRealIndex(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                // Delivered through a posted runnable, so the listener hears of the selection,
                // with the real index, after ViewPager's own call returns.
                post(new PageSelectRunnable(this, toRealIndex(position)));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A settled mirror page is swapped for the real page it shows.
            if (state == SCROLL_STATE_IDLE && realCount > 1) {
                // With realCount 3, settling on 0 jumps without animation to 3, the real last
                // page, and settling on 4 jumps to 1.
                if (getCurrentItem() == 0) {
                    setCurrentItem(realCount, false);
                } else if (getCurrentItem() == realCount + 1) {
                    setCurrentItem(1, false);
                }
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
