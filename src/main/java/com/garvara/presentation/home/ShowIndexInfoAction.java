/*
 * Rx callback that passes each index response to presenter.applyIndexData. It reads the
 * presenter's refreshTime and moreTime at call time, not when the action was created.
 */
package com.garvara.presentation.home;

import cn.garvara.proto.appserver.index.IndexProto;

import rx.functions.Action1;

final class ShowIndexInfoAction implements Action1<IndexProto.AppIndexInfoRsp> {
  final HomeFragmentPresenter presenter;

  ShowIndexInfoAction(HomeFragmentPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(IndexProto.AppIndexInfoRsp rsp) {
    presenter.applyIndexData(rsp, presenter.refreshTime, presenter.moreTime);
  }
}
