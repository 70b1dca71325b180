/*
 * Success handler for the publish-entrance fetch that stores the response's entrance list in
 * MainTabActivity.publishEntrances, replacing any earlier list. A null response clears it, and
 * onPost then falls back to its fixed items.
 */
package com.garvara.presentation.tab;

import cn.garvara.proto.appserver.people.PeopleProto;

import rx.functions.Action1;

final class PublishEntranceLoader implements Action1<PeopleProto.AppPeoplePublishEntranceRsp> {
    final MainTabActivity activity;

    PublishEntranceLoader(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    public final void call(PeopleProto.AppPeoplePublishEntranceRsp response) {
        if (response != null) {
            activity.publishEntrances = response.entrance;
        } else {
            activity.publishEntrances = null;
        }
    }
}
