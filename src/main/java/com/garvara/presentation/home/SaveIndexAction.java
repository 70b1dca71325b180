/*
 * Rx callback that passes each received index response to the presenter's saveIndexToDatabase, so
 * storage stays in the presenter.
 */
package com.garvara.presentation.home;

import cn.garvara.proto.appserver.index.IndexProto;

import rx.functions.Action1;

final class SaveIndexAction implements Action1<IndexProto.AppIndexInfoRsp> {
  final HomeFragmentPresenter presenter;

  SaveIndexAction(HomeFragmentPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(IndexProto.AppIndexInfoRsp rsp) {
    presenter.saveIndexToDatabase(rsp);
  }
}
