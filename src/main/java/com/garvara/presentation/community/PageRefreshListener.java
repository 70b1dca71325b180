/*
 * Pull-to-refresh hook for one page's list: it reloads data for the type at this page's position
 * with refresh true, the same call made after a cached read or a failed one.
 */
package com.garvara.presentation.community;

import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;

final class PageRefreshListener implements ObservableSwipeRefreshListView.OnRefreshListener {
  final CommunityPageAdapter adapter;
  final ObservableSwipeRefreshListView view;
  final int position;

  PageRefreshListener(CommunityPageAdapter adapter, ObservableSwipeRefreshListView view, int position) {
    this.adapter = adapter;
    this.view = view;
    this.position = position;
  }

  @Override
  public final void onRefresh() {
    adapter.loadData(view, adapter.types[position], true);
  }
}
