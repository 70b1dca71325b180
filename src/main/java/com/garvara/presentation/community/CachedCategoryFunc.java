/*
 * Turns the cached category row from the database step into a category response stream. The stored
 * JSON is parsed and emitted directly; when there is no row, no content or the parse fails, it
 * sets the presenter's networkRequested flag and returns the server request instead.
 * CategoryLoadAction later reads that flag to choose between saving and refreshing.
 */
package com.garvara.presentation.community;

import cn.garvara.proto.appserver.community.CommunityProto;

import com.alibaba.fastjson.JSON;
import com.garvara.component.utils.LogUtil;
import com.garvara.dao.CommCategoryEntity;
import com.garvara.manager.service.ZNBService;

import rx.Observable;
import rx.functions.Func1;

final class CachedCategoryFunc implements Func1<CommCategoryEntity, Observable<CommunityProto.AppCommunityCategoryListRsp>> {
  final CommunityPresenter presenter;

  CachedCategoryFunc(CommunityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Observable<CommunityProto.AppCommunityCategoryListRsp> call(CommCategoryEntity categoryEntity) {
    CommunityProto.AppCommunityCategoryListRsp rsp = null;
    //解析数据库中缓存的分类
    if (categoryEntity != null && categoryEntity.getContent() != null) {
      try {
        rsp = JSON.parseObject(categoryEntity.getContent(), CommunityProto.AppCommunityCategoryListRsp.class);
      } catch (Throwable e) {
        //异常忽略
        LogUtil.e(CommunityPresenter.TAG, "init community category error in parse:", e);
      }
    }
    //如果数据为空，向服务器查询
    if (rsp != null) {
      return Observable.just(rsp);
    } else {
      // The flag is set before the request is returned, so CategoryLoadAction sees true when the
      // server result arrives.
      presenter.networkRequested = true;
      return ZNBService.getInstance().getCommunityCategoryList();
    }
  }
}
