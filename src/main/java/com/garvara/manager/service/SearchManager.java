/*
 * Keeps search history as an in-memory list, loaded once from the SearchEntity table ordered by
 * time and then id. Reads and writes go to that list under the instance lock. Each table change is
 * queued on a single-thread scheduler, so writes reach the database in call order and never on the
 * caller's thread.
 */
package com.garvara.manager.service;

import android.text.TextUtils;

import com.garvara.component.utils.Singleton;
import com.garvara.manager.DataManager;
import com.garvara.sc.SearchEntity;
import com.garvara.sc.SearchEntityDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 搜索历史。The cache answers at once; the table is written behind it on one thread, in order.
 */
public class SearchManager {
    private final static Singleton<SearchManager, Object> instanceHolder = new SearchManagerSingleton();

    public static SearchManager getInstance() {
        return instanceHolder.get(null);
    }

    /**
     * A single thread means a replace queued before a clear always reaches the table first.
     */
    final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    private final List<SearchEntity> cache = new ArrayList<>();//oldest first

    SearchManager() {
        // The query runs on whichever thread builds the instance; rows with equal Time keep their
        // Id order.
        cache.addAll(DataManager.getInstance().getNativeDaoSession().getSearchEntityDao().queryBuilder()
                .orderAsc(SearchEntityDao.Properties.Time, SearchEntityDao.Properties.Id).list());
    }

    /**
     * A copy of the history, oldest first.
     */
    public synchronized List<SearchEntity> getHistorySearchListFromCache() {
        return new ArrayList<>(cache);
    }

    /**
     * Adds the search as the newest; an older search with the same text is replaced.
     */
    public synchronized void addSearchEntity(SearchEntity entity) {
        // Stays null when no entry has the same text; cache.remove(null) then removes nothing and
        // the action receives null.
        SearchEntity curr = null;
        for (SearchEntity item : cache) {
            if (TextUtils.equals(item.getContent(), entity.getContent())) {
                curr = item;
                break;
            }
        }
        // Removing before adding moves a repeated search to the end of the list, the newest place.
        cache.remove(curr);
        cache.add(entity);
        Observable.just(curr).observeOn(scheduler)
                .subscribe(new SearchEntityReplaceAction(this, entity), new SearchErrorAction(this));
    }

    public synchronized void clearHistory() {
        // The list empties at once, before the queued table clear has run.
        cache.clear();
        Observable.create(new SearchClearOnSubscribe(this)).subscribeOn(scheduler)
                .subscribe(new SearchBooleanAction(this), new ErrorIgnoreAction(this));
    }
}
