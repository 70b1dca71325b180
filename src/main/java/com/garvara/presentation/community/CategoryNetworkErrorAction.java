/*
 * Error handler for an RxJava category request; it only logs the failure under the presenter's tag
 * and changes no state.
 */
package com.garvara.presentation.community;

import com.garvara.component.utils.LogUtil;

import rx.functions.Action1;

final class CategoryNetworkErrorAction implements Action1<Throwable> {
  final CommunityPresenter presenter;

  CategoryNetworkErrorAction(CommunityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Throwable throwable) {
    // The silent refresh after a cached list failed; the cached categories stay on screen.
    LogUtil.e(CommunityPresenter.TAG, "refresh community category error:", throwable);
  }
}
