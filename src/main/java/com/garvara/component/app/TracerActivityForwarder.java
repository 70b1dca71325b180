/*
 * Bridges ActivityTracer's lifecycle callback interface to ApplicationManager. Each of the seven
 * callbacks goes unchanged, with the stored manager, to the matching static ApplicationManager
 * dispatch method, the same mapping ApplicationActivityForwarder uses for the platform callbacks.
 */
package com.garvara.component.app;

import android.app.Activity;
import android.os.Bundle;

import com.garvara.component.debug.ActivityTracer;

    final class TracerActivityForwarder implements ActivityTracer.ActivityLifecycleCallbacks {

        /**
         * Manager passed to every dispatch call; set once in the constructor and never replaced.
         */
        final ApplicationManager manager;

        TracerActivityForwarder(ApplicationManager manager) {
            this.manager = manager;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ApplicationManager.dispatchActivityCreated(manager, activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ApplicationManager.dispatchActivityStarted(manager, activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ApplicationManager.dispatchActivityResumed(manager, activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ApplicationManager.dispatchActivityPaused(manager, activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ApplicationManager.dispatchActivityStopped(manager, activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // outState is passed as the same reference, so anything written into it during
            // dispatch goes into the bundle the caller supplied.
            ApplicationManager.dispatchActivitySaveInstanceState(manager, activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ApplicationManager.dispatchActivityDestroyed(manager, activity);
        }

    }
