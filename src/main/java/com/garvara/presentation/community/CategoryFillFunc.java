package com.garvara.presentation.community;

import cn.garvara.proto.appserver.community.CommunityProto;

import rx.functions.Func1;

/**
 * Map step of initCategory that runs on the main thread: it hands the response to fillCategory to
 * populate the pager and tab, then passes the same response on unchanged to the save or refresh
 * step.
 */
final class CategoryFillFunc implements Func1<CommunityProto.AppCommunityCategoryListRsp, CommunityProto.AppCommunityCategoryListRsp> {
  final CommunityPresenter presenter;

  CategoryFillFunc(CommunityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final CommunityProto.AppCommunityCategoryListRsp call(CommunityProto.AppCommunityCategoryListRsp appCommunityCategoryListRsp) {
    presenter.fillCategory(appCommunityCategoryListRsp);
    return appCommunityCategoryListRsp;
  }
}
