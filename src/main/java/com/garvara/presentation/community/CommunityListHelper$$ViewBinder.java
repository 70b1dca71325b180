/*
 * Binds the sub-tab strip and the inner pager, found by id in the source, into a
 * CommunityListHelper and fails if either is missing; unbind clears both references.
 */
package com.garvara.presentation.community;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.tab.SmartTabLayout;

public class CommunityListHelper$$ViewBinder<T extends CommunityListHelper> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.smarttab_sub, "field 'mSubTab'");
        target.mSubTab = finder.castView(view, R.id.smarttab_sub, "field 'mSubTab'");
        // The inner pager is looked up under the id container, so the page layout must give its
        // ViewPager that id.
        view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.container, "field 'mViewPager'");
    }

    @Override
    public void unbind(final T target) {
        target.mSubTab = null;
        target.mViewPager = null;
    }
}
