package com.garvara.component.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards add and remove events to the pager's own hierarchy listener when one is set. Then calls
 * access$600 with whether the pager has no children.
 */
final class GridHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final GridViewPager pager;

    GridHierarchyListener(GridViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (pager.hierarchyChangeListener != null) {
            pager.hierarchyChangeListener.onChildViewAdded(parent, child);
        }
        GridViewPager.access$600(pager, pager.getChildCount() == 0);
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        if (pager.hierarchyChangeListener != null) {
            pager.hierarchyChangeListener.onChildViewRemoved(parent, child);
        }
        GridViewPager.access$600(pager, pager.getChildCount() == 0);
    }
}
