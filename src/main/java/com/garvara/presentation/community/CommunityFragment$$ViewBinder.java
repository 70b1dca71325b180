/*
 * Finds the fragment's views in the source by resource id and casts them into the target's fields.
 * It also hooks the search and edit buttons to click listeners. unbind nulls the same five fields,
 * so the fragment stops holding those views.
 */
package com.garvara.presentation.community;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.tab.SmartTabLayout;
import com.garvara.presentation.widget.TitleBarView;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.commPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.commPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.smarttab_primary, "field 'mPrimaryTab'");
        target.mPrimaryTab = finder.castView(view, R.id.smarttab_primary, "field 'mPrimaryTab'");
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tab_titlbar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.tab_titlbar, "field 'mTitleBar'");
        // The empty-state stub is optional, so a missing view leaves the field null instead of
        // failing the way the required lookups do.
        view = finder.findOptionalView(source, R.id.commEmpty, null);
        target.mEmptyStub = finder.castView(view, R.id.commEmpty, "field 'mEmptyStub'");
        view = finder.findRequiredView(source, R.id.search_btn, "method 'onClickSearch'");
        // The string argument only labels the error that is raised when the required button is
        // missing from the layout.
        view.setOnClickListener(new SearchClickListener(this, target));
        view = finder.findRequiredView(source, R.id.edit_btn, "method 'onClickEdit'");
        view.setOnClickListener(new EditClickListener(this, target));
    }

    @Override
    public void unbind(final T target) {
        // Only the five field references are released here; the click listeners set on the buttons
        // are left in place.
        target.mViewPager = null;
        target.mPrimaryTab = null;
        target.mTitle = null;
        target.mTitleBar = null;
        target.mEmptyStub = null;
    }
}
