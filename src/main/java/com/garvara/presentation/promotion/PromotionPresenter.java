/*
 * Loads the promotion list for PromotionFragment from the local cache and from the server. Each
 * load runs off the main thread and delivers its result on the main thread to a success or error
 * action that receives this presenter. loadFromServer sends the stored cursor, while
 * refreshFromServer always sends an empty string.
 */
package com.garvara.presentation.promotion;

import android.support.annotation.NonNull;

import cn.garvara.proto.appserver.activity.ActivityProto;

import com.garvara.manager.service.ZNBService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PromotionPresenter {

    PromotionFragment fragment;

    long lastLoadTime = 0;
    long refreshInterval = 5 * 1000; //5 seconds
    String cursor = "";

    static final String TAG = PromotionPresenter.class.getSimpleName();

    public PromotionPresenter(@NonNull PromotionFragment fragment) {
        this.fragment = fragment;
    }

    // stores the response on the io thread, stamped with the current time
    void saveToCache(ActivityProto.AppActivityItemListRsp rsp) {
        // The timestamp is taken on the caller's thread when saveToCache is called; only
        // CacheSaveAction runs on io.
        Observable.just(System.currentTimeMillis())
                .observeOn(Schedulers.io())
                .subscribe(new CacheSaveAction(this, rsp));
    }

    public void loadFromDatabase() {
        fragment.mListView.setRefreshing(true);
        // CacheLoadOnSubscribe runs on the io scheduler. Its result goes to CachedResultAction on
        // the main thread, and an error goes to NetworkFallbackAction.
        Observable.create(new CacheLoadOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CachedResultAction(this),
                        new NetworkFallbackAction(this));
    }

    public void refreshFromServer() {
        fragment.mListView.setRefreshing(true);
        ZNBService.getInstance()
                .getPromotionData("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSuccessAction(this),
                        new RefreshErrorAction(this));
    }

    /**
     * Unlike the other two loads, this one does not turn on the list's refresh indicator.
     */
    public void loadFromServer() {
        ZNBService.getInstance()
                .getPromotionData(cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreSuccessAction(this),
                        new LoadMoreErrorAction(this));
    }
}
