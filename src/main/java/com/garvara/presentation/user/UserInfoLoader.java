/*
 * Observable source for the profile screen. It first emits the locally stored profile, parsed from
 * JSON, so the UI can fill before the network responds. It then requests the current user's info
 * from the service and hands the subscriber to PeopleInfoForwarder for the network result.
 */
package com.garvara.presentation.user;

import cn.garvara.proto.appserver.people.PeopleProto;

import com.alibaba.fastjson.JSON;
import com.garvara.component.Global;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.ZNBService;

import java.util.List;

import rx.Subscriber;

final class UserInfoLoader implements rx.Observable.OnSubscribe<PeopleProto.AppPeopleInfoRsp>{
    final UserPresenter presenter;

    UserInfoLoader(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super PeopleProto.AppPeopleInfoRsp> subscriber) {
        List<UserEntity> userEntities = DataManager.getInstance().getSafeDaoSession().getUserEntityDao().loadAll();
        // Only the first stored entity is used; when none exists, nothing is emitted before the
        // network request starts.
        if(userEntities!=null && userEntities.size()>0)
            subscriber.onNext(JSON.parseObject(userEntities.get(0).getContent(), PeopleProto.AppPeopleInfoRsp.class));
        ZNBService.getInstance().getUserInfo(Global.getInstance().getUserName()).subscribe(new PeopleInfoForwarder(this, subscriber));
    }
}
