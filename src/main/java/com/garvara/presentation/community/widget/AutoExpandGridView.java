/*
 * onMeasure records the offered width and measures with an AT_MOST height large enough to count
 * every row. computeItemWidth then splits that width among the columns.
 */
package com.garvara.presentation.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of all its rows (so it can sit in a scroll view) and gives
 * the width of one square cell for its column count.
 */
public class AutoExpandGridView extends GridView {
    private int availableWidth;

    public AutoExpandGridView(Context context) {
        super(context);
    }

    public AutoExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoExpandGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is kept before measuring, since the children are measured (and their width
        // asked for) before this view's own size is set.
        availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public int computeItemWidth() {
        // Before the first layout getWidth is 0, so the width from the last measure is used
        // instead.
        int width = getWidth() > 0 ? getWidth() : availableWidth;
        int columns = Math.max(1, getNumColumns());
        // Example: width 1080, padding 20 on each side, spacing 10 and 3 columns give (1080 - 40 -
        // 20) / 3 = 340; a negative result is clamped to 0 below.
        int itemWidth = (width - getPaddingLeft() - getPaddingRight() - getHorizontalSpacing() * (columns - 1)) / columns;
        return Math.max(0, itemWidth);
    }
}
