/*
 * Error callback for a page's network list load: it stops both the pull-to-refresh and load-more
 * indicators, shows a network error toast using the context of the page adapter's inflater, and
 * logs the throwable. The list contents are left as they were.
 */
package com.garvara.presentation.community;

import com.garvara.R;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;
import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;

import rx.functions.Action1;

final class NetworkListErrorAction implements Action1<Throwable> {
  final CommunityPageAdapter adapter;
  final ObservableSwipeRefreshListView view;

  NetworkListErrorAction(CommunityPageAdapter adapter, ObservableSwipeRefreshListView view) {
    this.adapter = adapter;
    this.view = view;
  }

  @Override
  public final void call(Throwable throwable ) {
    view.setRefreshing(false);
    view.setLoading(false);
    ToastUtils.show(adapter.inflater.getContext(), R.string.network_error_hint);
    LogUtil.e(CommunityPageAdapter.TAG, "get community list error", throwable);
  }
}
