/*
 * Rx Boolean callback bound to a SearchManager; it receives the result and takes no action on it.
 */
package com.garvara.manager.service;

import rx.functions.Action1;

final class SearchBooleanAction implements Action1<Boolean> {
    final SearchManager searchManager;

    SearchBooleanAction(SearchManager searchManager) {
        this.searchManager = searchManager;
    }

    @Override
    public void call(Boolean result) {

    }
}
