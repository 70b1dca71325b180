/*
 * When run, moves the pager back to its first item by calling setCurrentItem(0, false).
 */
package com.garvara.component.widget;

final class ResetPageRunnable implements Runnable {
    final AutoScrollViewPager pager;

    ResetPageRunnable(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        pager.setCurrentItem(0,false);
    }
}
