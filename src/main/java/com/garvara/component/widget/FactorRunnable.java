/*
 * Holds a pager and a factor and, when run, hands that factor to the pager's scroller through
 * setFactor.
 */
package com.garvara.component.widget;

final class FactorRunnable implements Runnable {
    final AutoScrollViewPager pager;
    final double factor;
    FactorRunnable(AutoScrollViewPager pager,double factor) {
        this.pager = pager;
        this.factor = factor;
    }

    @Override
    public final void run() {
        pager.scroller.setFactor(factor);
    }
}
