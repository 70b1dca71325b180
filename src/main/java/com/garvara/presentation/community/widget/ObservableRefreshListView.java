/*
 * A RefreshLayout that builds and owns a plain ObservableListView and adds a load-more footer
 * whose text and spinner follow the loading state. setLoading and setRefreshing each wrap their
 * value in an Observable subscribed on the Android main thread, so LoadingStateAction and
 * RefreshingAction do the view work there. setLoadMoreView has to run before any loading change,
 * because the loading action reads the footer and its child views. The _hasMore flag decides which
 * label the footer shows.
 */
package com.garvara.presentation.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garvara.presentation.widget.ObservableListView;
import com.garvara.presentation.widget.RefreshLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ObservableRefreshListView extends RefreshLayout
{
    /**
     * Package-visible so LoadingStateAction can toggle it; null until setLoadMoreView is called.
     */
    View             _footerView;
    private TextView _bottomText;
    private View     _bottomProgress;
    /**
     * Starts true, so the footer shows loading/done labels until setHasMore(false) switches it to
     * the all-loaded label.
     */
    private boolean  _hasMore = true;

    public ObservableRefreshListView(Context context)
    {
        super(context);
        initListView();
    }

    public ObservableRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initListView();
    }

    /**
     * Strips the list's background, overscroll drawables, glow and dividers, fills the layout with
     * it and passes it to setChildView; the list methods below work through the inherited
     * listView.
     */
    private void initListView()
    {
        ObservableListView lv = new ObservableListView(getContext());
        lv.setBackgroundDrawable(null);
        lv.setOverscrollFooter(null);
        lv.setOverscrollHeader(null);
        lv.setOverScrollMode(OVER_SCROLL_NEVER);
        lv.setFooterDividersEnabled(false);
        lv.setDivider(null);
        addView(lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setChildView(lv);
    }

    public void addHeaderView(View view)
    {
        listView.addHeaderView(view);
    }

    public void setEmptyView(View view)
    {
        listView.setEmptyView(view);
    }

    public void setLoadMoreView(View view, int text, int progressBar)
    {
        setLoadMoreView(view, (TextView) view.findViewById(text), view.findViewById(progressBar));
    }

    /**
     * The footer starts hidden and only LoadingStateAction makes it visible, once the list has
     * items.
     */
    public void setLoadMoreView(View view, TextView bottomText, View bottomProgress)
    {
        view.setVisibility(View.GONE);
        this._footerView = view;
        this._bottomText = bottomText;
        this._bottomProgress = bottomProgress;
        listView.addFooterView(view);
    }

    @Override
    public void setLoading(boolean value)
    {
        // The parent's loading state is updated at once; the footer update follows on the main
        // thread.
        super.setLoading(value);
        Observable.just(value).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingStateAction(this));
    }

    @Override
    public void setRefreshing(boolean refreshing)
    {
        // The parent's setRefreshing is not called here; RefreshingAction reaches it through
        // superSetRefreshing on the main thread.
        Observable.just(refreshing).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshingAction(this));
    }

    /**
     * Exists so an outside action can invoke the parent implementation, which the override hides.
     */
    void superSetRefreshing(boolean refreshing)
    {
        super.setRefreshing(refreshing);
    }

    /**
     * With more data available the spinner follows isVisible and the text switches between a
     * loading and a finished label; otherwise the spinner is hidden and a fixed all-loaded label
     * is shown.
     */
    public void setBottomProgressVisible(boolean isVisible)
    {
        if (_hasMore) {
            _bottomProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            _bottomText.setText(isVisible ? "正在加载中" : "加载完成");
        } else {
            _bottomProgress.setVisibility(View.GONE);
            _bottomText.setText("已加载全部内容");
        }
    }

    public void setAdapter(ListAdapter adapter)
    {
        listView.setAdapter(adapter);
    }

    /**
     * Changes no view by itself; the new value shows on the next setBottomProgressVisible call.
     */
    public void setHasMore(boolean hasMore)
    {
        this._hasMore = hasMore;
    }

    /**
     * Returns the caller's own adapter rather than the HeaderViewListAdapter the list creates once
     * headers or footers are added.
     */
    public Adapter getAdapter()
    {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
        {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }
}
