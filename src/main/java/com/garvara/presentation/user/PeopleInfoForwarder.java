package com.garvara.presentation.user;

import cn.garvara.proto.appserver.people.PeopleProto;

import rx.Subscriber;

/**
 * Passes a single response on to the wrapped subscriber and completes it.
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
    subscriber.onNext(appPeopleInfoRsp);
    subscriber.onCompleted();
  }
}
