package com.garvara.presentation.user;

import cn.garvara.proto.appserver.people.PeopleProto;

import com.alibaba.fastjson.JSON;
import com.garvara.lc.UserEntity;
import com.garvara.lc.UserEntityDao;
import com.garvara.manager.DataManager;

import java.util.List;

import rx.Subscriber;

/**
 * Keeps a single response as the stored user's content, passes it on to the wrapped subscriber and
 * completes it.
 */
final class PeopleInfoForwarder extends Subscriber<PeopleProto.AppPeopleInfoRsp> {

  final UserInfoLoader owner;
  final Subscriber subscriber;

  PeopleInfoForwarder(UserInfoLoader owner, Subscriber subscriber) {
    this.owner = owner;
    this.subscriber = subscriber;
  }

  @Override public final void onCompleted() {
    subscriber.onCompleted();
  }

  @Override public final void onError(Throwable e) {
    subscriber.onCompleted();
  }

  /**
   * Completes the downstream right after forwarding, so each response ends the downstream
   * sequence.
   */
  @Override public final void onNext(PeopleProto.AppPeopleInfoRsp appPeopleInfoRsp) {
    // Runs on the io thread. The stored copy is what UserInfoLoader emits first next time and what
    // UserInfoActivity shows.
    UserEntityDao dao = DataManager.getInstance().getSafeDaoSession().getUserEntityDao();
    List<UserEntity> users = dao.loadAll();
    if (appPeopleInfoRsp != null && !users.isEmpty()) {
      users.get(0).setContent(JSON.toJSONString(appPeopleInfoRsp));
      dao.update(users.get(0));
    }
    subscriber.onNext(appPeopleInfoRsp);
    subscriber.onCompleted();
  }
}
