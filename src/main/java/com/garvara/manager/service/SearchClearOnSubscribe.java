/*
 * When subscribed, deletes every stored search entity through the native DAO session, then emits
 * true and completes. The deletion runs synchronously on whatever thread the subscription happens
 * on.
 */
package com.garvara.manager.service;

import com.garvara.manager.DataManager;

import rx.Observable;
import rx.Subscriber;

final class SearchClearOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final SearchManager searchManager;

    SearchClearOnSubscribe(SearchManager searchManager) {
        this.searchManager = searchManager;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        DataManager.getInstance().getNativeDaoSession().getSearchEntityDao().deleteAll();
        subscriber.onNext(true);
        subscriber.onCompleted();
    }
}
