/*
 * Draws a row of page dots for a ViewPager and follows page selection. setViewPager registers the
 * view as the pager's page listener, onMeasure sizes the row from the page count, and onDraw
 * centres the dots and fills the one at currentPage.
 */
package com.garvara.presentation.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garvara.component.widget.AutoScrollViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot filled white. An AutoScrollViewPager
 * counts its real pages only.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3 dp in pixels; at density 2 it is 6 px.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x88FFFFFF);
        currentPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // setOnPageChangeListener keeps a single listener, so this replaces any listener the pager
        // already had.
        viewPager.setOnPageChangeListener(this);
        currentPage = 0;
        // The width depends on the page count, so a new pager needs a fresh measure as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager instanceof AutoScrollViewPager) {
            return ((AutoScrollViewPager) viewPager).getRealCount();
        }
        // Without a pager or an adapter there are no dots, and onDraw draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each dot is 2 radii wide with 2-radius gaps between dots, plus 1 px against truncation;
        // 3 pages at radius 6 give 36 + 24 + 1 = 61 px besides padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The dots, 4 radii apart, are centred in the view.
        float step = 4 * radius;
        // Centre of the first dot: in a 61 px view with 3 dots of radius 6, (61 - 60) / 2 + 6 =
        // 6.5, so the centres fall at 6.5, 30.5 and 54.5.
        float left = (getWidth() - (count * 2 * radius + (count - 1) * 2 * radius)) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
