/*
 * Observable source that reads at most one stored user entity from the local database and emits
 * it, then completes. When no row is stored, it completes without emitting.
 */
package com.garvara.presentation.user;

import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;

import java.util.List;

import rx.Subscriber;

final class UserEntityLoader implements rx.Observable.OnSubscribe<UserEntity>{
  final UserInfoActivity activity;

  UserEntityLoader(UserInfoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void call(Subscriber<? super UserEntity> subscriber) {
      List<UserEntity> list = DataManager.getInstance().getSafeDaoSession().getUserEntityDao().queryBuilder().limit(1).list();
      if(list != null && list.size()>0) subscriber.onNext(list.get(0));
      subscriber.onCompleted();
  }
}
