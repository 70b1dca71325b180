/*
 * Adapts ApplicationManager's lifecycle callback interface to DialogManager. Created, started and
 * resumed each call dispatchStateChange with the activity, and destroyed calls dispatchDestroy;
 * paused, stopped and save-instance-state do nothing.
 */
package com.garvara.component.app;

import android.app.Activity;
import android.os.Bundle;

    final class DialogActivityCallbacks implements ApplicationManager.ActivityLifecycleCallbacks {

        /**
         * Receives every forwarded event; fixed at construction.
         */
        final DialogManager manager;

        DialogActivityCallbacks(DialogManager manager) {
            this.manager = manager;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            manager.dispatchStateChange(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            manager.dispatchStateChange(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            manager.dispatchStateChange(activity);
        }

        /**
         * Pause, stop and save-state events are dropped here, so through this adapter
         * DialogManager only sees creation, start, resume and destruction.
         */
        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            manager.dispatchDestroy(activity);
        }
    }
