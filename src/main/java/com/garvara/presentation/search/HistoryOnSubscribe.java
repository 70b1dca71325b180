/*
 * Serves as the source for the history load. On subscription it emits SearchManager's cached
 * history once and completes, and loadHistory subscribes it on the io scheduler.
 */
package com.garvara.presentation.search;

import com.garvara.manager.service.SearchManager;
import com.garvara.sc.SearchEntity;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class HistoryOnSubscribe implements Observable.OnSubscribe<List<SearchEntity>> {
  final SearchPresenter presenter;

  HistoryOnSubscribe(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Subscriber<? super List<SearchEntity>> subscriber) {
    // The list may be null, and HistoryLoadAction treats that like an empty list.
    subscriber.onNext(SearchManager.getInstance().getHistorySearchListFromCache());
    subscriber.onCompleted();
  }
}
