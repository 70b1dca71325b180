/*
 * Replaces a stored search entry. Given the currently stored entity, it deletes that entity if
 * present and then inserts the entity captured at construction. A null current entity means insert
 * only, and the delete always runs before the insert.
 */
package com.garvara.manager.service;

import com.garvara.manager.DataManager;
import com.garvara.sc.SearchEntity;

import rx.functions.Action1;

final class SearchEntityReplaceAction implements Action1<SearchEntity> {
    final SearchManager searchManager;
    final SearchEntity entity;

    SearchEntityReplaceAction(SearchManager searchManager, SearchEntity entity) {
        this.searchManager = searchManager;
        this.entity = entity;
    }

    @Override
    public void call(SearchEntity curr) {
        if (curr != null) {
            DataManager.getInstance().getNativeDaoSession().getSearchEntityDao().delete(curr);
        }
        DataManager.getInstance().getNativeDaoSession().getSearchEntityDao().insert(entity);
    }
}
