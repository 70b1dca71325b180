/*
 * Wraps a ListView that RefreshLayout holds as its child view, and adds an optional load-more
 * footer and a hasMore flag. An optional list id is read from XML, initListView builds and
 * registers the list, and every later method casts childView back to ListView, so each one relies
 * on initListView having run. Loading and refreshing changes go to actions subscribed on the
 * Android main-thread scheduler. setBottomProgressVisible writes the footer's text and progress
 * view directly.
 */
package com.garvara.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvara.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 支持上拉加载更多
 */
public class RefreshListView extends RefreshLayout
{
    /**
     * A value of -1 means no id was given in XML, so the list is left without an id.
     */
    private int listViewId = -1;

    private TextView loadMoreText;

    private View loadMoreProgress;

    View loadMoreView;

    private boolean hasMore = true;

    public RefreshListView(Context context)
    {
        super(context);
        initListView();
    }

    public RefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshListView, 0, 0);
        this.listViewId = typedArray.getInt(R.styleable.RefreshListView_listViewId, -1);
        typedArray.recycle();
        initListView();
    }

    private void initListView()
    {
        ListView lv = new ListView(getContext());
        if (this.listViewId != -1) lv.setId(this.listViewId);

        lv.setBackgroundDrawable(null);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv.setOverscrollFooter(null);
        lv.setOverscrollHeader(null);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv.setScrollingCacheEnabled(false);
        lv.setFooterDividersEnabled(false);
        lv.setDivider(null);

        // The list fills the layout and becomes the child that every cast of childView below
        // depends on.
        addView(lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setChildView(lv);
    }

    public void addHeaderView(View headView)
    {
        ((ListView) childView).addHeaderView(headView);
    }

    public void setEmptyView(View emptyView)
    {
        ((ListView) childView).setEmptyView(emptyView);
    }


    /**
     * Looks up the text and progress views inside the footer by id and passes them to the overload
     * below.
     */
    public void setLoadMoreView(View loadMoreView, int textId, int progressId)
    {
        setLoadMoreView(loadMoreView, (TextView) loadMoreView.findViewById(textId), loadMoreView.findViewById(progressId));
    }

    public void setLoadMoreView(View loadMoreView, TextView textView, View progressBar)
    {
        // The footer starts hidden and is added to the list as a footer, so it sits after the last
        // item.
        loadMoreView.setVisibility(View.GONE);
        this.loadMoreView = loadMoreView;
        this.loadMoreText = textView;
        this.loadMoreProgress = progressBar;
        ((ListView) childView).addFooterView(loadMoreView);
    }


    @Override
    public void setLoading(boolean loading)
    {
        // The base state changes on the caller's thread; only the footer update goes through the
        // main-thread scheduler.
        super.setLoading(loading);
        Observable.just(loading).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new FooterVisibilityAction(this));
    }

    @Override
    public void setRefreshing(boolean refreshing)
    {
        // The refresh state goes to LoadingStateAction, posted to the main thread, which applies
        // it through superSetRefreshing.
        Observable.just(refreshing).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingStateAction(this));
    }

    public void setBottomProgressVisible(boolean visible)
    {
        // This needs setLoadMoreView to have run first, or both footer fields are null. With
        // hasMore true, visible=true shows the spinner and the loading message, and false hides
        // the spinner and shows the finished message. With hasMore false, the spinner hides and
        // the all-loaded message shows whatever visible is.
        if (hasMore)
        {
            loadMoreProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
            loadMoreText.setText(visible ? "正在加载中" : "加载完成");
        }
        else
        {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setText("已加载全部内容");
        }
    }

    public void setAdapter(ListAdapter adapter)
    {
        ((ListView) childView).setAdapter(adapter);
    }

    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }

    /**
     * Lets the base class read the flag last set by setHasMore; the flag starts true.
     */
    @Override
    protected boolean hasMore()
    {
        return hasMore;
    }

    /**
     * Once a header or footer is added, ListView wraps the adapter in a HeaderViewListAdapter, so
     * this unwraps it and returns the adapter that was passed to setAdapter.
     */
    public Adapter getAdapter()
    {
        ListAdapter adapter = ((ListView) childView).getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
        {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        else return adapter;
    }
}
