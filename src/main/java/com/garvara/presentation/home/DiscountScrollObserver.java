/*
 * Lets a row of the discount strip ask whether the strip's horizontal list is still moving, by
 * reading that list's last scroll state.
 */
package com.garvara.presentation.home;

import com.garvara.component.widget.HorizonListView;

/**
 * Answers with the discount strip's last scroll state.
 */
final class DiscountScrollObserver implements IScrollerObserver {
    final HomeHeader header;
    final HomeHeader.DiscountHolder holder;

    DiscountScrollObserver(HomeHeader header, HomeHeader.DiscountHolder holder) {
        this.header = header;
        this.holder = holder;
    }

    @Override
    public final HorizonListView.ScrollState getScrollState() {
        return holder.mDisscountListView.getLastScrollState();
    }
}
