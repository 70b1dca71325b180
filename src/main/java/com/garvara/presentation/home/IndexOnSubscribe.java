/*
 * Reads the index table synchronously on whatever scheduler subscribes. It always gives exactly
 * one item, so the later steps run even on an empty cache.
 */
package com.garvara.presentation.home;

import com.garvara.dao.IndexEntity;
import com.garvara.manager.DataManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the cached index row, or null when nothing is cached, then completes.
 */
final class IndexOnSubscribe implements Observable.OnSubscribe<IndexEntity> {
    final HomeFragmentPresenter presenter;

    IndexOnSubscribe(HomeFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Subscriber<? super IndexEntity> subscriber) {
        List<IndexEntity> all = DataManager.getInstance().getDataDaoSession().getIndexEntityDao().loadAll();
        // DatabaseSaveAction keeps a single row; the last one is the newest.
        subscriber.onNext(all != null && all.size() > 0 ? all.get(all.size() - 1) : null);
        // Completing right after the single item ends the stream; null stands for an empty or
        // missing list.
        subscriber.onCompleted();
    }
}
