/*
 * Source of CommunityPresenter.initCategory's chain: it emits one cached category row, or null,
 * and then completes. Database errors are logged and treated like an empty table.
 */
package com.garvara.presentation.community;

import com.garvara.component.utils.LogUtil;
import com.garvara.dao.CommCategoryEntity;
import com.garvara.manager.DataManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class CachedCategoryOnSubscribe implements Observable.OnSubscribe<CommCategoryEntity> {

  final CommunityPresenter presenter;

  CachedCategoryOnSubscribe(CommunityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Subscriber<? super CommCategoryEntity> subscriber ) {
    List<CommCategoryEntity> categoryEntities = null;
    try {
      categoryEntities = DataManager.getInstance().getDataDaoSession().getCommCategoryEntityDao().loadAll();
    } catch (Throwable e) {
      //忽略异常
      LogUtil.e(CommunityPresenter.TAG, "init community category error in database:", e);
    }
    //获取最新的内容
    if (categoryEntities != null && categoryEntities.size() > 0) {
      // The last row from loadAll is treated as the newest; saveCategory deletes every row before
      // inserting, so normally there is at most one.
      subscriber.onNext(categoryEntities.get(categoryEntities.size() - 1));
    } else {
      // Null is emitted instead of completing empty so that CachedCategoryFunc still runs and
      // falls back to the network.
      subscriber.onNext(null);
    }
    subscriber.onCompleted();
  }
}
