/*
 * Success callback for the cached list read: it shows the cached items through setData and toggles
 * the empty view from setData's result. It then turns on the refresh indicator and starts a
 * network refresh for the page's type, so the cached content is shown while fresh data loads.
 */
package com.garvara.presentation.community;

import cn.garvara.proto.appserver.content.ContentProto;

import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;

import java.util.List;

import rx.functions.Action1;

final class PageListLoadAction implements Action1<List<ContentProto.AppContent>> {
  final CommunityPageAdapter adapter;
  final CommunityListAdapter listAdapter;
  final ObservableSwipeRefreshListView view;
  final int position;

  PageListLoadAction(CommunityPageAdapter adapter, CommunityListAdapter listAdapter, ObservableSwipeRefreshListView view, int position) {
    this.adapter = adapter;
    this.listAdapter = listAdapter;
    this.view = view;
    this.position = position;
  }

  @Override
  public final void call(List<ContentProto.AppContent> contents ) {
    boolean hasData = listAdapter.setData(contents );
    view.setRefreshing(true);
    view.showEmpty(!hasData);
    adapter.loadData(view, adapter.types[position], true);
  }
}
