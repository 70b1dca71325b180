/*
 * Shows the category list in a grid as plain text items, and colours red the item whose index
 * equals the ViewPager's current page. Each item stores its position in a tag, and a click
 * forwards that position to the listener's onPageSelected.
 */
package com.garvara.presentation.community;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garvara.proto.appserver.community.CommunityProto;

import com.garvara.component.widget.GridViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * GridViewPager的适配器实现
 */
public class CommunityPopupAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private GridViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    private ArrayList<CommunityProto.AppCategory> categories = new ArrayList<>();

    public CommunityPopupAdapter(LayoutInflater inflater, ViewPager viewPager, GridViewPager.OnPageChangeListener listener) {
        this.inflater = inflater;
        this.viewPager = viewPager;
        this.pageChangeListener = listener;
    }

    public void setCategoryList(List<CommunityProto.AppCategory> categoryList) {
        categories.clear();
        categories.addAll(categoryList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View item = view;
        if (view == null) {
            // 第一次加载项
            item = new TextView(inflater.getContext());
            // The tag and click listener are attached only when a view is first created; recycled
            // views keep both and only get a new position.
            item.setTag(new ItemTag());
            item.setOnClickListener(this);
        }

        // 获取并设置文字
        ItemTag tag = (ItemTag) item.getTag();
        TextView tvName = (TextView) item;
        // The colour reflects the pager's page at bind time, so the grid must be rebound, for
        // example through notifyDataSetChanged, to follow a page change.
        if (viewPager.getCurrentItem() == i) {
            tvName.setTextColor(Color.RED);
        } else {
            tvName.setTextColor(Color.BLACK);
        }

        tvName.setText(((CommunityProto.AppCategory) getItem(i)).name);
        // The position is rewritten on every bind because a recycled view may have shown a
        // different index before.
        tag.position = i;
        return item;
    }

    @Override
    public void onClick(View view) {
        ItemTag tag = (ItemTag) view.getTag();
        // With a null listener, clicks do nothing.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(tag.position);
        }
    }

    static final class ItemTag {
        int position;
    }

}
