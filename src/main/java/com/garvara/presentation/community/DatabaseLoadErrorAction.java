/*
 * Error callback for reading a page's cached list: it logs the failure, shows the refresh
 * indicator, and starts a network refresh for the type at this page's position.
 */
package com.garvara.presentation.community;

import com.garvara.component.utils.LogUtil;
import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;

import rx.functions.Action1;

final class DatabaseLoadErrorAction implements Action1<Throwable> {
  final CommunityPageAdapter adapter;
  final ObservableSwipeRefreshListView view;
  final int position;

  DatabaseLoadErrorAction(CommunityPageAdapter adapter, ObservableSwipeRefreshListView view, int position) {
    this.adapter = adapter;
    this.view = view;
    this.position = position;
  }

  @Override
  public final void call(Throwable throwable ) {
    LogUtil.e(CommunityPageAdapter.TAG, "read list from database error!", throwable);
    //无论是否为空,都去刷新
    view.setRefreshing(true);
    adapter.loadData(view, adapter.types[position], true);
  }
}
