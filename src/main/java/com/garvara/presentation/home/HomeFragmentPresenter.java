/*
 * Drives loading for HomeFragment. It applies index data handed over through intent extras,
 * refreshes the whole index through ZNBService, and pages in more hot items. It also passes a
 * response with the current time to DatabaseSaveAction on an io thread. Network results are mapped
 * on the main thread, where the fragment's views are touched, and the subscriber actions then run
 * on an io thread. refreshTime and moreTime hold the timestamps that came with the last applied
 * data.
 */
package com.garvara.presentation.home;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.garvara.proto.appserver.index.IndexProto;

import com.alibaba.fastjson.JSON;
import com.garvara.component.app.BasePresenter;
import com.garvara.component.utils.LogUtil;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.widget.RefreshLayout;
import com.garvara.presentation.widget.RefreshListView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragmentPresenter extends BasePresenter<HomeFragment> {

    static final String logTag = HomeFragmentPresenter.class.getSimpleName();
    long refreshTime = 0, moreTime = 0;
    private String placeholder = "";

    public HomeFragmentPresenter(@NonNull HomeFragment view) {
        super(view);
    }

    final void applyIndexData(IndexProto.AppIndexInfoRsp appIndexInfoRsp, long refreshTime, long moreTime) {
        // A null response skips card filling, but the timestamps are still recorded and staleness
        // is still checked.
        if (appIndexInfoRsp != null) {
            try {
                view.fillCards(appIndexInfoRsp);
            } catch (Exception e) {
                // Any failure while filling cards drops the given data and requests a fresh index
                // instead; the timestamps are left unchanged in that case.
                if (view != null) {
                    onPullDownToRefresh(view.mListView);
                }
                return;
            }
        }
        this.refreshTime = refreshTime;
        this.moreTime = moreTime;
        // Load-more is switched back on each time data is applied.
        view.mListView.setHasMore(true);
        // Data more than five minutes (300000 ms) away from now, in either direction, starts a
        // refresh. With refreshTime six minutes ago the difference is 360000, so a refresh starts;
        // at four minutes it is 240000, and nothing happens. A time of 0 is always far enough away
        // to refresh.
        if (Math.abs(System.currentTimeMillis() - refreshTime) > 5 * 60 * 1000) {
            onPullDownToRefresh(view.mListView);
        }
    }

    public void saveIndexToDatabase(IndexProto.AppIndexInfoRsp appIndexInfoRsp) {
        // The emitted value is the current time, and observeOn moves DatabaseSaveAction and its
        // error handler onto an io thread.
        Observable.just(System.currentTimeMillis())
                .observeOn(Schedulers.io())
                .subscribe(new DatabaseSaveAction(this, appIndexInfoRsp), new DatabaseSaveErrorAction(this));
    }

    public void onPullUpToRefresh(RefreshLayout refreshListView) {
        // The next page is requested with the token kept by the hot-item adapter.
        final String pageToken = view.hotBBSAdapter.getPageToken();
        ZNBService.getInstance().getIndexMoreData(pageToken)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HotItemMapper(this, refreshListView))
                .observeOn(Schedulers.io())
                .subscribe(new LoadMoreAction(this), new LoadMoreErrorAction(this, refreshListView), new LoadMoreCompletedAction(this));
    }

    public void onPullDownToRefresh(RefreshListView refreshListView) {
        // The request is sent with no fields set here.
        IndexProto.AppIndexInfoReq req = new IndexProto.AppIndexInfoReq();
        ZNBService.getInstance().refreshIndexData(req)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RefreshIndexMapper(this, refreshListView))
                .observeOn(Schedulers.io())
                .subscribe(new SaveIndexAction(this), new LoadErrorAction(this, refreshListView));
    }

    public void initHome(Bundle extras) {
        try {
            // content holds the index response as JSON, and getLong returns 0 for a missing time
            // or moreTime, which makes applyIndexData refresh.
            String content = extras.getString("content");
            IndexProto.AppIndexInfoRsp appIndexInfo = JSON.parseObject(content, IndexProto.AppIndexInfoRsp.class);
            applyIndexData(appIndexInfo, extras.getLong("time"), extras.getLong("moreTime"));
        } catch (Throwable e) {
            LogUtil.e(logTag, "initHome error", e);
            if (view != null) {
                onPullDownToRefresh(view.mListView);
            }
        }
    }
}
