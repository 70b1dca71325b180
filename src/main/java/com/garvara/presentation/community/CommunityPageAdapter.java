/*
 * Provides the four content-type pages inside one category, and each page is a swipe-refresh list.
 * A new page is first filled by DatabaseQueryFunc on an IO thread and is then shown on the main
 * thread. loadData fetches a page from the service, maps it on the main thread, and hands the
 * result to DatabaseSaveAction on an IO thread. Pages are cached by position and are released in
 * destroyItem or evicted in onLowMemory.
 */
package com.garvara.presentation.community;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvara.R;
import com.garvara.component.utils.ViewUtils;
import com.garvara.component.utils.cache.LruCache;
import com.garvara.component.widget.tab.SmartTabLayout;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ViewPager适配器
 */
public class CommunityPageAdapter extends PagerAdapter {
    static final String TAG = CommunityPageAdapter.class.getSimpleName();

    /**
     * titles and types line up with the tab positions, and getCount uses types.length, so both
     * arrays must keep the same length.
     */
    private String[] titles = {"动态", "文章", "问答", "点评"};
    String[] types = {"feed", "article", "question", "review"};

    private LruCache<Integer, ObservableSwipeRefreshListView> viewCache = new LruCache<>(4L);
    LayoutInflater inflater;
    ViewPager viewPager;
    View titleBar;
    View toolbar;
    String categoryId;
    SmartTabLayout tabLayout;

    // 请求一页数据；refresh为false时按分页标记加载下一页，没有更多时直接返回
    void loadData(ObservableSwipeRefreshListView pageView, String type, boolean refresh) {
        CommunityListAdapter listAdapter = (CommunityListAdapter) pageView.getAdapter();
        // A refresh sends an empty token, and load-more sends the adapter's stored token. When no
        // more pages exist, load-more returns without making a request.
        String pageToken = "";
        if (!refresh) {
            if (!pageView.hasMore()) {
                return;
            }
            pageToken = listAdapter.getPageToken();
        }
        // The first observeOn runs the mapping, which touches the list adapter, on the main
        // thread. The second observeOn moves both subscriber actions onto an IO thread.
        ZNBService.getInstance().getCommunityPageData(categoryId, type, pageToken)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ItemListResponseFunc(this, refresh, listAdapter, pageView))
                .observeOn(Schedulers.io())
                .subscribe(
                        new DatabaseSaveAction(this, pageView, refresh, type, listAdapter),
                        new NetworkListErrorAction(this, pageView)
                );
    }

    public CommunityPageAdapter(LayoutInflater inflater, String categoryId, ViewPager viewPager, View titleBar, View toolbar, SmartTabLayout tabLayout) {
        this.inflater = inflater;
        this.categoryId = categoryId;
        this.viewPager = viewPager;
        this.titleBar = titleBar;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ObservableSwipeRefreshListView pageView = viewCache.get(position);
        if (pageView == null) {
            Context context = container.getContext();
            pageView = new ObservableSwipeRefreshListView(context);
            CommunityListAdapter listAdapter = new CommunityListAdapter(inflater);
            View loadingView = inflater.inflate(R.layout.refresh_footer, null);

            pageView.setCircleStartPosition(inflater.getContext().getResources().getDimensionPixelOffset(R.dimen.community_tab_secondary_height));
            pageView.getListView().setSelector(R.color.transparent);
            pageView.setLoadMoreView(loadingView, R.id.text, R.id.progress);
            pageView.setAdapter(listAdapter);
            pageView.getListView().setDividerHeight(ViewUtils.dpToPx(5));
            pageView.setOnRefreshListener(new PageRefreshListener(this, pageView, position));
            pageView.setOnLoadListener(new PageLoadMoreListener(this, pageView, position));

            // 在IO线程准备初始数据，再回到主线程填充列表
            Observable.just(position)
                    .subscribeOn(Schedulers.io())
                    .map(new DatabaseQueryFunc(this, position, listAdapter))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new PageListLoadAction(this, listAdapter, pageView, position),
                            new DatabaseLoadErrorAction(this, pageView, position)
                    );

            // The page is attached and cached right away, while the initial query fills it later
            // on the main thread.
            container.addView(pageView);
            viewCache.put(position, pageView);

            // Each page gets its own toolbar helper. The toolbar argument is the sub-tab strip
            // that CommunityListHelper passes in.
            CommunityToolbarHelper toolbarHelper = new CommunityToolbarHelper();
            toolbarHelper.initToolBar(viewPager, titleBar, tabLayout, toolbar, pageView);
            pageView.setToolBarHelper(toolbarHelper);
        }

        return pageView;
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check, so a position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removing and releasing the page means that returning to this position rebuilds the list
        // and runs the initial query again.
        ObservableSwipeRefreshListView pageView = viewCache.remove(position);
        if (pageView != null) {
            pageView.release();
        }
    }

    public void onLowMemory() {
        // After all entries are evicted, the next instantiateItem for any position builds and
        // loads a new page.
        viewCache.evictAll();
    }

}
