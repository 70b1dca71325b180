/*
 * Starts the app. attachBaseContext sets up crash reporting, the Global instance and the library
 * steps. onCreate registers on the event bus and for push messages, then runs the config steps.
 * The lifecycle callbacks keep Global's background flag current and refresh config on return to
 * the foreground.
 */
package com.garvara;

import android.app.Application;
import android.content.Context;

import com.garvara.component.Global;
import com.garvara.component.app.ApplicationLifecycleCallbackObservable;
import com.garvara.component.app.BaseApplication;
import com.garvara.component.utils.LogUtil;
import com.garvara.initialize.StepManager;
import com.garvara.manager.config.ZNBConfig;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatConfig;

public class RealApplication extends BaseApplication implements ApplicationLifecycleCallbackObservable.ApplicationCallbacks {

	private static final String TAG = RealApplication.class.getSimpleName();

	@Override
	protected void attachBaseContext(Context base) {
		LogUtil.d(TAG, "attachBaseContext");
		// An IllegalStateException from the superclass is swallowed so the rest of startup still
		// runs.
		try {
			super.attachBaseContext(base);
		} catch (IllegalStateException e) {
			// ignored
		}
		LogUtil.d(TAG, "super attachBaseContext");
		StatConfig.initNativeCrashReport(this, null);
		LogUtil.d(TAG, "initNativeCrashReport");
		// Must come before the process-name check below, because Global.getInstance throws until
		// IZNB has registered itself.
		IZNB.init(this);
		LogUtil.d(TAG, "IZNB init");
		// Library steps run in every process except those whose name contains ":service". A null
		// process name counts as a non-service process.
		if(Global.getInstance().getProcessName() == null || !Global.getInstance().getProcessName().contains(":service")) {
			for (int id : StepManager.libStepIds) {
				LogUtil.d(TAG, "step:"+id);
				StepManager.getStep(id).run();
			}
		}
		LogUtil.d(TAG, "StepManager");
		registerApplicationCallbacks(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Global.getInstance().getBus().register(this);
		XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(this);
		for (int id : StepManager.configStepIds) {
			StepManager.getStep(id).run();
		}
	}

	@Override
	public void onApplicationEnterForeground(Application application) {
		LogUtil.d(TAG, "onApplicationEnterForeground");
		// Config is refreshed only once a GUID has been set.
		if(Global.getInstance().getGUID() != null)
			ZNBConfig.getInstance().update();
		Global.getInstance().setApplicationInBack(false);
	}

	@Override
	public void onApplicationEnterBackground(Application application) {
		LogUtil.d(TAG, "onApplicationEnterBackground");
		Global.getInstance().setApplicationInBack(true);
	}
}
