/*
 * Contract for a source of activity events that lets listeners subscribe to four separate groups:
 * lifecycle steps, content changes, activity results, and user interaction or leave hints. Each
 * group has its own register and unregister pair, so a listener only implements the group it
 * needs.
 */
package com.garvara.component.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ActivityLifecycleCallbacksObservable {

    public interface ActivityContentCallbacks {
        void onActivityContentChanged(Activity activity);
    }

    public interface ActivityLifecycleCallbacks {
        /**
         * The bundle argument in the created and save-state methods carries the activity's saved
         * state.
         */
        void onActivityCreated(Activity activity, Bundle bundle);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle bundle);

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    public interface ActivityResultCallbacks {
        /**
         * Carries the request code, result code and returned intent of a finished activity result.
         */
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
    }

    public interface ActivityUserCallbacks {
        void onActivityUserInteraction(Activity activity);

        void onActivityUserLeaveHint(Activity activity);
    }

    /**
     * Subscription is per group: an object that implements several of these interfaces needs one
     * register call, and later one unregister call, for each group.
     */
    void registerActivityContentCallbacks(ActivityContentCallbacks activityContentCallbacks);

    void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks activityLifecycleCallbacks);

    void registerActivityResultCallbacks(ActivityResultCallbacks activityResultCallbacks);

    void registerActivityUserCallbacks(ActivityUserCallbacks activityUserCallbacks);

    void unregisterActivityContentCallbacks(ActivityContentCallbacks activityContentCallbacks);

    void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks activityLifecycleCallbacks);

    void unregisterActivityResultCallbacks(ActivityResultCallbacks activityResultCallbacks);

    void unregisterActivityUserCallbacks(ActivityUserCallbacks activityUserCallbacks);
}
