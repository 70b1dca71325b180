package com.garvara.presentation.community;

import cn.garvara.proto.appserver.community.CommunityProto;

import rx.functions.Action1;

/**
 * Success callback of requestCategoryList: it stores the fetched category response through
 * saveCategory, which replaces the cached row and posts the resulting load state.
 */
final class CategorySaveAction implements Action1<CommunityProto.AppCommunityCategoryListRsp> {
  final CommunityPresenter presenter;

  CategorySaveAction(CommunityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(CommunityProto.AppCommunityCategoryListRsp appCommunityCategoryListRsp) {
    presenter.saveCategory(appCommunityCategoryListRsp);
  }
}
