/*
 * Fills the user-info activity's fields from a stored user entity, whose content holds the profile
 * as JSON, and shows a failure toast on error.
 */
package com.garvara.presentation.user;

import cn.garvara.proto.appserver.people.PeopleProto;

import com.alibaba.fastjson.JSON;
import com.garvara.component.utils.ToastUtils;
import com.garvara.lc.UserEntity;

import rx.Subscriber;

final class UserInfoSubscriber extends Subscriber<UserEntity>{
  final UserInfoActivity activity;
  UserInfoSubscriber(UserInfoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onCompleted() {
    
  }

  @Override
  public void onError(Throwable e) {
      ToastUtils.show(activity, "获取用户信息失败");
  }

  @Override
  public void onNext(UserEntity userEntity) {
      // The username comes from the entity itself; every other field comes from the parsed JSON
      // content.
      if(userEntity!=null) {
        PeopleProto.AppPeopleInfoRsp value = JSON.parseObject(userEntity.getContent(), PeopleProto.AppPeopleInfoRsp.class);
        activity.mAvatar.setAsyncImage(value.people.avatar_url);
        activity.mName.setText(userEntity.getUsername());
        // Gender codes 1 and 2 select the two named labels; any other value, including 0, shows
        // the unknown label.
        switch (value.people.gender) {
          case 1:
            activity.mSex.setText("男");
            break;
          case 2:
            activity.mSex.setText("女");
            break;
          default:
            activity.mSex.setText("未知");
            break;
        }
        activity.mIndustry.setText(value.people.business);
        activity.mBreif.setText(value.people.headline);
        activity.mDetail.setText(value.people.description);
      }
  }
}
