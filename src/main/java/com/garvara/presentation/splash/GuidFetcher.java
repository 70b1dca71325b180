/*
 * Source of the guid for the splash chain. On subscription it runs every service initialization
 * step, then emits the guid stored under a_id in the g preferences. When none is stored, it
 * requests one from the service, and GuidSavedAction or GuidErrorAction finishes the same
 * subscriber.
 */
package com.garvara.presentation.splash;

import android.text.TextUtils;

import com.garvara.component.Global;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.monitor.device.DeviceDash;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.initialize.StepManager;
import com.garvara.manager.service.ZNBService;

import rx.Observable;
import rx.Subscriber;

final class GuidFetcher implements Observable.OnSubscribe<String> {
    final SplashActivityPresenter presenter;

    GuidFetcher(SplashActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Subscriber<? super String> subscriber) {
        int index = 0;
        int[] stepIds = StepManager.serviceStepIds;
        int count = stepIds.length;
        // Steps run in array order on the subscribing thread, which the splash chain sets to the
        // io scheduler.
        while (index < count) {
            StepManager.getStep(stepIds[index]).run();
            index++;
        }
        LogUtil.d(SplashActivityPresenter.tag, "device " + DeviceDash.getInstance().getDeviceInfo());
        String guid = PreferenceManager.getGlobalPreference(Global.getApplication(), "g").getString("a_id", null);
        if (TextUtils.isEmpty(guid)) {
            // retry(3) resubscribes up to three more times before a failure reaches
            // GuidErrorAction.
            ZNBService.getInstance().getGUID().retry(3).subscribe(new GuidSavedAction(this, subscriber), new GuidErrorAction(this, subscriber));
        } else {
            subscriber.onNext(guid);
            subscriber.onCompleted();
        }
        return;
    }
}
