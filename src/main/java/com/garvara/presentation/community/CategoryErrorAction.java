package com.garvara.presentation.community;

import com.garvara.component.utils.LogUtil;

import rx.functions.Action1;

/**
 * Error handler for the initCategory chain: it reports a failed load state through
 * postLoadState(true) and logs the throwable under the presenter's tag.
 */
final class CategoryErrorAction implements Action1<Throwable> {
  final CommunityPresenter presenter;

  CategoryErrorAction(CommunityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Throwable throwable) {
    presenter.postLoadState(true);
    LogUtil.e(CommunityPresenter.TAG, "init community category error:", throwable);
  }
}
