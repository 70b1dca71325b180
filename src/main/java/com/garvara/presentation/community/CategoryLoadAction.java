package com.garvara.presentation.community;

import cn.garvara.proto.appserver.community.CommunityProto;

import rx.functions.Action1;

/**
 * Final consumer of initCategory, branching on networkRequested: a server response is saved to the
 * database, while a cached one is reported as loaded and then refreshed from the network.
 */
final class CategoryLoadAction implements Action1<CommunityProto.AppCommunityCategoryListRsp> {
  final CommunityPresenter presenter;

  CategoryLoadAction(CommunityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(CommunityProto.AppCommunityCategoryListRsp appCommunityCategoryListRsp) {
    if(presenter.networkRequested) {
      presenter.saveCategory(appCommunityCategoryListRsp);
    } else {
      //查询网络
      presenter.postLoadState(false);
      presenter.requestCategoryList();
    }
  }
}
