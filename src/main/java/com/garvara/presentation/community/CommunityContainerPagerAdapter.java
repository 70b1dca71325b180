/*
 * Supplies one outer ViewPager page per top-level category, and each page is the view of a
 * CommunityListHelper built from that category's identify value. Helpers are cached by position,
 * so a page that the pager instantiates again reuses its view tree. destroyItem and onLowMemory
 * drop cache entries, so a later instantiation builds a fresh helper. setCategoryList replaces the
 * whole list and notifies the pager.
 */
package com.garvara.presentation.community;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garvara.proto.appserver.community.CommunityProto;

import com.garvara.component.widget.tab.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ViewPager适配器
 */
public class CommunityContainerPagerAdapter extends PagerAdapter {

    ViewPager viewPager;
    View titleBar;
    SmartTabLayout tabLayout;

    private ArrayList<CommunityProto.AppCategory> categories = new ArrayList<>();
    private LayoutInflater inflater;

    private HashMap<Integer, CommunityListHelper> helperCache = new HashMap<>();

    public CommunityContainerPagerAdapter(LayoutInflater inflater, ViewPager viewPager, View titleBar, SmartTabLayout tabLayout) {
        this.inflater = inflater;
        this.viewPager = viewPager;
        this.titleBar = titleBar;
        this.tabLayout = tabLayout;
    }

    public void setCategoryList(List<CommunityProto.AppCategory> firstCategoryList) {
        categories.clear();
        categories.addAll(firstCategoryList);
        notifyDataSetChanged();
    }

    public List<CommunityProto.AppCategory> getData() {
        return categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the entry here means that scrolling back to this position builds a new helper
        // and inflates a new view.
        helperCache.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CommunityListHelper listHelper = helperCache.get(position);
        if (listHelper == null) {
            listHelper = new CommunityListHelper(inflater, categories.get(position).identify, viewPager, titleBar, tabLayout);
            listHelper.initData();
            helperCache.put(position, listHelper);
        }

        View viewEntry = listHelper.getView();
        // A cached view may still sit in an earlier container, and addView throws if the child
        // already has a parent, so the view is detached first.
        ViewGroup parent = (ViewGroup) viewEntry.getParent();
        if (parent != null) {
            parent.removeView(viewEntry);
        }

        container.addView(viewEntry, 0);
        return viewEntry;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Positions past the end of the list return null instead of throwing, for example when a
        // title is asked for after the list shrank.
        if (categories.size() > position)
            return categories.get(position).name;
        else
            return null;

    }

    public void onLowMemory() {

        helperCache.clear();

    }
}
