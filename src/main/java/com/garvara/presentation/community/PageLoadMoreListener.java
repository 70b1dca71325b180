/*
 * Load-more hook for one page's list: it asks the page adapter to load data for the type at this
 * page's position with refresh false, while PageRefreshListener passes true for the same type.
 */
package com.garvara.presentation.community;

import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;

final class PageLoadMoreListener implements ObservableSwipeRefreshListView.OnLoadListener {
  final CommunityPageAdapter adapter;
  final ObservableSwipeRefreshListView view;
  final int position;

  PageLoadMoreListener(CommunityPageAdapter adapter, ObservableSwipeRefreshListView view, int position) {
    this.adapter = adapter;
    this.view = view;
    this.position = position;
  }

  @Override
  public final void onLoad() {
    adapter.loadData(view, adapter.types[position], false);
  }
}
