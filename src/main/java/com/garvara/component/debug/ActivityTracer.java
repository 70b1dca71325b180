/*
 * Keeps one process-wide tracer, created lazily through Singleton, which installs a single
 * Application lifecycle listener and fans each event out to its own listener list. Install must
 * run before anything registers. Later installs are ignored, even with another Application.
 * Because the listeners sit in a copy-on-write list, an event in progress walks the list as it was
 * when iteration began.
 */
package com.garvara.component.debug;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garvara.component.utils.Singleton;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Traces the activities of an application and relays their lifecycle to its own listeners, for
 * code that cannot register on the Application itself. Listeners can only be added once installed.
 */
public class ActivityTracer {

    /**
     * Mirrors the seven methods of Application.ActivityLifecycleCallbacks one to one, and each
     * event is passed on with the same arguments.
     */
    public interface ActivityLifecycleCallbacks {
        void onActivityCreated(Activity activity, Bundle bundle);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle bundle);

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    /**
     * Singleton builds the tracer on the first get. The create method ignores its Void parameter,
     * so getInstance passes null.
     */
    private static final Singleton<ActivityTracer, Void> singleton = new Singleton<ActivityTracer, Void>() {
        @Override
        protected ActivityTracer create(Void param) {
            return new ActivityTracer();
        }
    };

    public static ActivityTracer getInstance() {
        return singleton.get(null);
    }

    /**
     * Iteration works on a snapshot, so adding a listener from inside a callback neither throws
     * nor reaches the event in progress. Listeners are only ever added, never removed.
     */
    private final CopyOnWriteArrayList<ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Set once by install, and non-null means installed. Both synchronized methods read it under
     * the tracer's lock.
     */
    private Application application;

    private ActivityTracer() {
    }

    public synchronized void install(Application application) {
        // A second call returns here, so the Application listener is registered at most once and
        // no event is relayed twice.
        if (this.application != null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                for (ActivityLifecycleCallbacks c : callbacks) c.onActivityCreated(activity, bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (ActivityLifecycleCallbacks c : callbacks) c.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (ActivityLifecycleCallbacks c : callbacks) c.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityLifecycleCallbacks c : callbacks) c.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (ActivityLifecycleCallbacks c : callbacks) c.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                for (ActivityLifecycleCallbacks c : callbacks) c.onActivitySaveInstanceState(activity, bundle);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (ActivityLifecycleCallbacks c : callbacks) c.onActivityDestroyed(activity);
            }
        });
    }

    /**
     * False until install has run.
     */
    public synchronized boolean registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // Both this method and install lock the tracer, so a registration racing with install
        // either sees it finished or waits for it. Adding the same listener twice makes it hear
        // every event twice.
        if (application == null) {
            return false;
        }
        callbacks.add(callback);
        return true;
    }
}
