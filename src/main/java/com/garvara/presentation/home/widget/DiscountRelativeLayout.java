/*
 * Click filter for a row of the discount strip: performClick asks the strip's observer for its
 * scroll state before passing the click on.
 */
package com.garvara.presentation.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garvara.component.widget.HorizonListView;
import com.garvara.presentation.home.IScrollerObserver;

/**
 * Row of the discount strip. A tap that ends a drag or a fling of the strip is not a click.
 */
public class DiscountRelativeLayout extends RelativeLayout {

    private IScrollerObserver scrollerObserver;

    public DiscountRelativeLayout(Context context) {
        super(context);
    }

    public DiscountRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollerListener(IScrollerObserver observer) {
        this.scrollerObserver = observer;
    }

    @Override
    public boolean performClick() {
        // Without an observer every click goes through. While the strip is scrolling or flinging,
        // the click is dropped, and returning false reports it as unhandled.
        if (scrollerObserver != null
                && scrollerObserver.getScrollState() != HorizonListView.ScrollState.SCROLL_STATE_IDLE) {
            return false;
        }
        return super.performClick();
    }
}
