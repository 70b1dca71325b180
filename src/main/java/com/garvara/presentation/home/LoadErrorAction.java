package com.garvara.presentation.home;

import com.garvara.R;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;
import com.garvara.presentation.widget.RefreshListView;

import rx.functions.Action1;

/**
 * On a load error, stops the refresh indicator, shows the network error toast, and logs the
 * throwable.
 */
final class LoadErrorAction implements Action1<Throwable> {
  final HomeFragmentPresenter presenter;
  final RefreshListView view;

  LoadErrorAction(HomeFragmentPresenter presenter, RefreshListView view) {
    this.presenter = presenter;
    this.view = view;
  }

  @Override
  public final void call(Throwable throwable) {
    view.setRefreshing(false);
    ToastUtils.show(presenter.view.getContext(), R.string.network_error_hint);
    LogUtil.e(HomeFragmentPresenter.logTag, "error", throwable);
  }
}
