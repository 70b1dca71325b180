/*
 * Success callback for the guid request. A non-empty guid is saved under a_id in the g
 * preferences, so GuidFetcher finds it on later launches, and is then emitted. An empty one is
 * reported as NoGuidError.
 */
package com.garvara.presentation.splash;

import android.text.TextUtils;

import cn.garvara.proto.appserver.device.DeviceProto;

import com.garvara.component.Global;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.manager.service.NoGuidError;

import rx.Subscriber;
import rx.functions.Action1;

final class GuidSavedAction implements Action1<DeviceProto.AppDeviceAddRsp> {
    final GuidFetcher fetcher;
    final Subscriber subscriber;

    GuidSavedAction(GuidFetcher fetcher, Subscriber subscriber) {
        this.fetcher = fetcher;
        this.subscriber = subscriber;
    }

    @Override
    public final void call(DeviceProto.AppDeviceAddRsp rsp) {
        // An empty guid counts as missing, the same test GuidFetcher applies to the stored value.
        if (TextUtils.isEmpty(rsp.guid)) {
            this.subscriber.onError(new NoGuidError());
        } else {
            String guid = rsp.guid;
            PreferenceManager.getGlobalPreference(Global.getApplication(), "g").edit().putString("a_id", guid).commit();
            this.subscriber.onNext(guid);
        }
        // Completion is signalled after either branch.
        this.subscriber.onCompleted();
        return;
    }
}
