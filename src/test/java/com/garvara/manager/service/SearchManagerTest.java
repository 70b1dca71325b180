/*
 * Checks SearchManager's search history in three steps. Adding text already present moves it to
 * the end rather than duplicating it. The list survives into a new SearchManager that reads from
 * the database. Clearing empties both the cached list and the stored rows. Database writes run on
 * the manager's scheduler, so the test waits behind them with waitForWrites before reading
 * storage.
 */
package com.garvara.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvara.manager.DataManager;
import com.garvara.sc.SearchEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    @Test
    public void historyReplacesSameTextSurvivesAndClears() {
        SearchManager manager = SearchManager.getInstance();
        // Starts from an empty history whatever earlier tests left.
        manager.clearHistory();
        manager.addSearchEntity(search("phone"));
        manager.addSearchEntity(search("watch"));
        manager.addSearchEntity(search("phone"));
        // phone, watch, phone gives watch then phone: the repeat dropped its older entry and was
        // appended last.
        assertEquals(Arrays.asList("watch", "phone"), contents(manager.getHistorySearchListFromCache()));

        waitForWrites(manager);
        // A new instance reads from the database, so the order must have been stored as well.
        assertEquals(Arrays.asList("watch", "phone"), contents(new SearchManager().getHistorySearchListFromCache()));

        manager.clearHistory();
        assertTrue(manager.getHistorySearchListFromCache().isEmpty());
        waitForWrites(manager);
        assertEquals(0, DataManager.getInstance().getNativeDaoSession().getSearchEntityDao().count());
    }

    private static SearchEntity search(String text) {
        SearchEntity entity = new SearchEntity();
        entity.setContent(text);
        entity.setTime(System.currentTimeMillis());
        return entity;
    }

    private static List<String> contents(List<SearchEntity> entities) {
        List<String> texts = new ArrayList<>();
        for (SearchEntity entity : entities) {
            texts.add(entity.getContent());
        }
        return texts;
    }

    /** The manager writes on one thread in order: a task queued behind its writes ends after them. */
    private static void waitForWrites(SearchManager manager) {
        // Sends one item through the scheduler and blocks until it arrives; with tasks run in
        // order, earlier writes are done by then.
        Observable.just(0).observeOn(manager.scheduler).toBlocking().single();
    }
}
