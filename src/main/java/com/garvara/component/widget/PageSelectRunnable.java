/*
 * Captures an index at construction and, when run, reports it to the page change listener held by
 * a PageChangeWrapper through onPageSelected.
 */
package com.garvara.component.widget;

final class PageSelectRunnable implements Runnable {
    final AutoScrollViewPager.PageChangeWrapper owner;
    final int index;
    PageSelectRunnable(AutoScrollViewPager.PageChangeWrapper owner,int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.pageChangeListener.onPageSelected(index);
    }
}
