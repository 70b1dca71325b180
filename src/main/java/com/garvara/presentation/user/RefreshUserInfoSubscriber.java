/*
 * Receives refreshed user info for the presenter, updating the user UI on each non-null response
 * and stopping the refresh indicator on next, error and completion.
 */
package com.garvara.presentation.user;

import cn.garvara.proto.appserver.people.PeopleProto;

import com.garvara.component.utils.LogUtil;

import rx.Subscriber;

final class RefreshUserInfoSubscriber extends Subscriber<PeopleProto.AppPeopleInfoRsp> {

  final UserPresenter presenter;

  RefreshUserInfoSubscriber(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void onCompleted() {
    presenter.refreshLayout.setRefreshing(false);
  }

  /**
   * The error is logged under the UserPresenter tag and not passed on; the UI keeps its current
   * content.
   */
  @Override public final void onError(Throwable e) {
    LogUtil.e("UserPresenter", "refresh user info error", e);
    presenter.refreshLayout.setRefreshing(false);
  }

  @Override public final void onNext(PeopleProto.AppPeopleInfoRsp appPeopleInfoRsp) {
    // A null response skips the UI update but still stops the indicator.
    if (appPeopleInfoRsp != null) {
      presenter.updateUserUI(appPeopleInfoRsp);
    }
    presenter.refreshLayout.setRefreshing(false);
  }
}
