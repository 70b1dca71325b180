/*
 * Bridges the platform's Application.ActivityLifecycleCallbacks to ApplicationManager. Each of the
 * seven lifecycle callbacks goes unchanged, together with the stored manager, to the matching
 * static ApplicationManager dispatch method. The forwarder keeps no state besides that manager, so
 * the dispatch methods decide what each event does.
 */
package com.garvara.component.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

    final class ApplicationActivityForwarder
            implements Application.ActivityLifecycleCallbacks {

        /**
         * Manager handed to every dispatch call; set once in the constructor and never replaced.
         */
        final ApplicationManager manager;

        ApplicationActivityForwarder(ApplicationManager manager) {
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
            // dispatch goes into the bundle the platform saves.
            ApplicationManager.dispatchActivitySaveInstanceState(manager, activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ApplicationManager.dispatchActivityDestroyed(manager, activity);
        }

    }
