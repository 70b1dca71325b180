/*
 * Runnable posted by MainTabActivity.initData that passes the intent's sub-data bundle to the
 * fragment shown when it runs, but only if that fragment implements ITabs. It looks up the
 * fragment at run time, not when it is created.
 */
package com.garvara.presentation.tab;

import android.os.Bundle;

import com.garvara.component.ITabs;

import android.support.v4.app.Fragment;

final class CallUpTask implements Runnable {
    final MainTabActivity activity;
    final Bundle bundle;

    CallUpTask(MainTabActivity mainTabActivity, Bundle subData) {
        activity = mainTabActivity;
        bundle = subData;
    }

    public final void run() {
        Fragment fragment = activity.getCurrentFragment();
        // subData may be null and is passed on unchanged.
        if (fragment != null && fragment instanceof ITabs) {
            ITabs base = (ITabs) fragment;
            base.onCallUp(bundle);
        }
    }
}
