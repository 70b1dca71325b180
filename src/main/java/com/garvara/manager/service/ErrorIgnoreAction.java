/*
 * Rx error callback bound to a SearchManager; it receives a Throwable and takes no action with it.
 */
package com.garvara.manager.service;

import rx.functions.Action1;

final class ErrorIgnoreAction implements Action1<Throwable> {
    final SearchManager searchManager;

    ErrorIgnoreAction(SearchManager searchManager) {
        this.searchManager = searchManager;
    }

    @Override
    public void call(Throwable throwable) {

    }
}
