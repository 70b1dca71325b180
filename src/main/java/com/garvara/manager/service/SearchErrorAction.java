/*
 * Implements the Action1 error callback with an empty body, so each throwable is dropped without
 * logging, rethrowing or retry.
 */
package com.garvara.manager.service;

import rx.functions.Action1;

/**
 * Swallows search errors.
 */
final class SearchErrorAction implements Action1<Throwable> {
    final SearchManager manager;
    SearchErrorAction(SearchManager manager) {
        this.manager = manager;
    }
    @Override
    public void call(Throwable throwable) {
    }
}
