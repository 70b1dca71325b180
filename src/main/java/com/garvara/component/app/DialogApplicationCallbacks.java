/*
 * Same routing as DialogActivityCallbacks, but implementing the platform's
 * Application.ActivityLifecycleCallbacks. Created, started and resumed call
 * DialogManager.dispatchStateChange, destroyed calls dispatchDestroy, and the other three events
 * are no-ops.
 */
package com.garvara.component.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

    final class DialogApplicationCallbacks implements Application.ActivityLifecycleCallbacks {

        final DialogManager manager;

        DialogApplicationCallbacks(DialogManager manager) {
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
         * Pausing, stopping and saving state leave DialogManager untouched, so through this
         * adapter it only learns of creation, start, resume and destruction.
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
