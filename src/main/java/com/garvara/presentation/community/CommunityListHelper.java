/*
 * Builds one category page by inflating a layout that holds a sub-tab strip and an inner
 * ViewPager. The pager is backed by a CommunityPageAdapter for the given category, and the strip
 * is linked to it. The strip's tabs come from SubTabProvider, which styles four fixed positions as
 * left, middle and right segments. getView hands the inflated root to the outer adapter, which
 * attaches and detaches it.
 */
package com.garvara.presentation.community;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.tab.SmartTabLayout;

class CommunityListHelper {
    @Bind(R.id.container)      ViewPager mViewPager;
    @Bind(R.id.smarttab_sub)   SmartTabLayout mSubTab;

    private View rootView;
    private CommunityPageAdapter pageAdapter;
    LayoutInflater inflater;

    public CommunityListHelper(LayoutInflater inflater, String categoryId, ViewPager outterViewPager, View titleBar, SmartTabLayout tabLayout) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.activity_community_tab_page, null);
        // Binding has to happen before the next lines, because they dereference mSubTab and
        // mViewPager.
        ButterKnife.bind(this, rootView);
        // The custom tab provider is set before setViewPager, because the strip builds its tab
        // views when it receives the pager.
        mSubTab.setCustomTabView(new SubTabProvider());
        pageAdapter = new CommunityPageAdapter(inflater, categoryId, outterViewPager, titleBar, mSubTab, tabLayout);
        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // created ahead of time.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(pageAdapter);
        mSubTab.setViewPager(mViewPager);
        mSubTab.setOnTabClickListener(new SecondaryTabClickListener(this));
    }

    public View getView() {
        return rootView;
    }

    public void initData() {
    }

    public void onLowMemory() {
        if (pageAdapter != null) {
            pageAdapter.onLowMemory();
        }
    }

    final class SubTabProvider implements SmartTabLayout.TabProvider {
        @Override
        public final View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            TextView tabItem = (TextView) inflater.inflate(R.layout.activity_community_tab_sub_item, container, false);
            // Each position maps to a fixed label, and any position past 3 throws, so the inner
            // adapter's count must stay at four.
            switch (position) {
                case 0:
                    tabItem.setText("动态");
                    tabItem.setBackgroundResource(R.drawable.comm_tab_sub_left_bg);
                    break;
                case 1:
                    tabItem.setText("文章");
                    tabItem.setBackgroundResource(R.drawable.comm_tab_sub_middle_bg);
                    break;
                case 2:
                    tabItem.setText("问答");
                    tabItem.setBackgroundResource(R.drawable.comm_tab_sub_middle_bg);
                    break;
                case 3:
                    tabItem.setText("点评");
                    tabItem.setBackgroundResource(R.drawable.comm_tab_sub_right_bg);
                    break;
                default:
                    throw new IllegalStateException("Invalid position: " + position);
            }

            tabItem.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return tabItem;
        }
    }
}
