package com.garvara.component.widget.autoscroll;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a PagerAdapter and, when it has more than one page, adds an extra page
 * at each end that shows the opposite end's page, for looping.
 */
public class AutoScrollPagerAdapter extends PagerAdapter {
    private PagerAdapter adapter;

    public AutoScrollPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        // With n > 1 real pages the count is n + 2, one extra page at each end. With zero or one
        // page, no extra pages are added.
        return adapter == null ? 0 : (adapter.getCount() > 1 ? adapter.getCount() + 2 : adapter.getCount());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 0 mirrors the last real page and position n + 1 the first. For n = 3, positions
        // 1..3 map to 0..2 and position 4 maps to 0.
        if (position == 0) {
            return adapter.instantiateItem(container, adapter.getCount() - 1);
        }
        if (position == adapter.getCount()+1) {
            return adapter.instantiateItem(container, 0);
        }
        return adapter.instantiateItem(container, position-1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Maps the position to the inner page as instantiateItem does.
        adapter.destroyItem(container, position == 0 ? adapter.getCount() - 1
                : (position == adapter.getCount() + 1 ? 0 : position - 1), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return adapter.isViewFromObject(view, o);
    }
}
