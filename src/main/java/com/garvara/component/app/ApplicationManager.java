/*
 * Singleton that counts started activities and tells listeners when the app as a whole enters the
 * foreground or the background. Lifecycle events come from a forwarder registered on the
 * Application, or on ActivityTracer for older platforms. The static dispatch methods update the
 * count and then pass each event on to the registered activity listeners. Each listener list has
 * its own lock and is copied to an array before dispatch, so callbacks run outside the lock.
 * attach or attachCompat must run before any other public method, and before the Application
 * receives its base context.
 */
package com.garvara.component.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.garvara.component.debug.ActivityTracer;

import java.util.ArrayList;

public class ApplicationManager {
    /**
     * Volatile so the double-checked lookup in getInstance never sees a partly built manager.
     */
    private static volatile ApplicationManager instance;
    private Application application;
    /**
     * Cached copies of the listener lists, reused between dispatches and reallocated only when the
     * list size changes.
     */
    private ApplicationCallbacks[] applicationCallbackSnapshot;
    private ActivityLifecycleCallbacks[] activityCallbackSnapshot;
    /**
     * Number of activities between start and stop; above zero counts as foreground.
     */
    private int foregroundCount = 0;
    /**
     * Set by a stop that is part of a configuration change and cleared by the next start, so the
     * stop and start pair around a recreation fires neither callback.
     */
    boolean changingConfigurations = false;
    private final ArrayList<ApplicationCallbacks> applicationCallbacks = new ArrayList<>();
    private final ArrayList<ActivityLifecycleCallbacks> activityCallbacks = new ArrayList<>();

    public interface ActivityLifecycleCallbacks {
        void onActivityCreated(Activity activity, Bundle bundle);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle bundle);

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    public interface ApplicationCallbacks {
        void onApplicationEnterBackground(Application application);

        void onApplicationEnterForeground(Application application);
    }

    /**
     * The start is counted before listeners see it. The flag left by the preceding stop is passed
     * on and then cleared, so only the first start after a configuration-change stop is exempt.
     */
    static void dispatchActivityStarted(ApplicationManager manager, Activity activity) {
        manager.updateForegroundState(true, manager.changingConfigurations);
        manager.changingConfigurations = false;
        ActivityLifecycleCallbacks[] snapshot = manager.getActivityCallbackSnapshot();
        if (snapshot != null) {
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i].onActivityStarted(activity);
            }
        }
    }

    /**
     * Like the other dispatchers, this does nothing when no activity listener is registered,
     * because the snapshot is then null.
     */
    static void dispatchActivityCreated(ApplicationManager manager, Activity activity, Bundle bundle) {
        ActivityLifecycleCallbacks[] snapshot = manager.getActivityCallbackSnapshot();
        if (snapshot != null) {
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i].onActivityCreated(activity, bundle);
            }
        }
    }

    static void dispatchActivityResumed(ApplicationManager manager, Activity activity) {
        ActivityLifecycleCallbacks[] snapshot = manager.getActivityCallbackSnapshot();
        if (snapshot != null) {
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i].onActivityResumed(activity);
            }
        }
    }

    static void dispatchActivitySaveInstanceState(ApplicationManager manager, Activity activity, Bundle bundle) {
        ActivityLifecycleCallbacks[] snapshot = manager.getActivityCallbackSnapshot();
        if (snapshot != null) {
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i].onActivitySaveInstanceState(activity, bundle);
            }
        }
    }

    static void dispatchActivityPaused(ApplicationManager manager, Activity activity) {
        ActivityLifecycleCallbacks[] snapshot = manager.getActivityCallbackSnapshot();
        if (snapshot != null) {
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i].onActivityPaused(activity);
            }
        }
    }

    static void dispatchActivityStopped(ApplicationManager manager, Activity activity) {
        // A stop caused by a configuration change must not count as leaving the foreground.
        manager.changingConfigurations = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? activity.isChangingConfigurations()
                : activity.getChangingConfigurations() != 0;
        // Example: a single activity rotates. Its stop drops the count from 1 to 0 with the flag
        // true, so no background callback fires. Its next start raises the count back to 1 with
        // the flag still true, so no foreground callback fires either.
        manager.updateForegroundState(false, manager.changingConfigurations);
        ActivityLifecycleCallbacks[] snapshot = manager.getActivityCallbackSnapshot();
        if (snapshot != null) {
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i].onActivityStopped(activity);
            }
        }
    }

    static void dispatchActivityDestroyed(ApplicationManager manager, Activity activity) {
        ActivityLifecycleCallbacks[] snapshot = manager.getActivityCallbackSnapshot();
        if (snapshot != null) {
            for (int i = 0; i < snapshot.length; i++) {
                snapshot[i].onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Only getInstance creates the manager.
     */
    private ApplicationManager() {
    }

    /**
     * Needs API 14, since it registers directly on Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void attach(Application application) {
        checkApplication(application);
        this.application = application;
        registerActivityTracking();
    }

    /**
     * Below API 14, installs ActivityTracer on the application and routes its events through
     * TracerActivityForwarder. If the tracer refuses the registration,
     * UnsupportedOperationException is thrown.
     */
    public void attachCompat(Application application) throws UnsupportedOperationException {
        checkApplication(application);
        this.application = application;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityTracking();
            return;
        }
        ActivityTracer.getInstance().install(this.application);
        if (!ActivityTracer.getInstance().registerActivityLifecycleCallbacks(new TracerActivityForwarder(this))) {
            throw new UnsupportedOperationException("Cannot attach application to this manager.");
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerActivityTracking() {
        this.application.registerActivityLifecycleCallbacks(new ApplicationActivityForwarder(this));
    }

    /**
     * Throws IllegalStateException if not yet attached.
     */
    public boolean isForeground() throws IllegalStateException {
        checkAttached();
        return this.foregroundCount > 0;
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per event, and it takes two
     * unregister calls to remove it, since remove drops only the first match.
     */
    public void registerApplicationCallbacks(ApplicationCallbacks callback) throws IllegalStateException {
        checkAttached();
        synchronized (this.applicationCallbacks) {
            this.applicationCallbacks.add(callback);
        }
    }

    public void unregisterApplicationCallbacks(ApplicationCallbacks callback) throws IllegalStateException {
        checkAttached();
        synchronized (this.applicationCallbacks) {
            this.applicationCallbacks.remove(callback);
        }
    }

    /**
     * Returns null when there are no listeners. Otherwise it copies the list into the cached
     * array, which is reallocated only when its length differs from the list size; for example, a
     * third listener added after two forces a new length-3 array. The array returned is that
     * cached array, not a fresh copy.
     */
    private ApplicationCallbacks[] getApplicationCallbackSnapshot() {
        ApplicationCallbacks[] snapshot = null;
        synchronized (this.applicationCallbacks) {
            if (this.applicationCallbacks.size() > 0) {
                if (this.applicationCallbackSnapshot == null || this.applicationCallbackSnapshot.length != this.applicationCallbacks.size()) {
                    this.applicationCallbackSnapshot = new ApplicationCallbacks[this.applicationCallbacks.size()];
                }
                snapshot = this.applicationCallbacks.toArray(this.applicationCallbackSnapshot);
            }
        }
        return snapshot;
    }

    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) throws IllegalStateException {
        checkAttached();
        synchronized (this.activityCallbacks) {
            this.activityCallbacks.add(callback);
        }
    }

    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) throws IllegalStateException {
        checkAttached();
        synchronized (this.activityCallbacks) {
            this.activityCallbacks.remove(callback);
        }
    }

    /**
     * Same scheme as the application snapshot, applied to activity listeners.
     */
    final ActivityLifecycleCallbacks[] getActivityCallbackSnapshot() {
        ActivityLifecycleCallbacks[] snapshot = null;
        synchronized (this.activityCallbacks) {
            if (this.activityCallbacks.size() > 0) {
                if (this.activityCallbackSnapshot == null || this.activityCallbackSnapshot.length != this.activityCallbacks.size()) {
                    this.activityCallbackSnapshot = new ActivityLifecycleCallbacks[this.activityCallbacks.size()];
                }
                snapshot = this.activityCallbacks.toArray(this.activityCallbackSnapshot);
            }
        }
        return snapshot;
    }

    /**
     * Foreground fires only when the count goes from 0 to 1, and background only when it returns
     * to 0, and neither fires during a configuration change. Example: with two started activities,
     * stopping one leaves 1 and fires nothing; stopping the second reaches 0 and fires background.
     */
    final void updateForegroundState(boolean foreground, boolean changingConfigurations) {
        ApplicationCallbacks[] result;
        if (foreground) {
            int oldCount = this.foregroundCount;
            this.foregroundCount++;
            // The count is raised even when the callbacks are skipped, so later stops still
            // balance it.
            if (oldCount == 0 && !changingConfigurations && (result = getApplicationCallbackSnapshot()) != null) {
                for (ApplicationCallbacks callbacks : result) {
                    callbacks.onApplicationEnterForeground(this.application);
                }
                return;
            }
            return;
        }
        this.foregroundCount--;
        if (this.foregroundCount == 0 && !changingConfigurations) {
            ApplicationCallbacks[] snapshot = getApplicationCallbackSnapshot();
            if (snapshot != null) {
                for (ApplicationCallbacks callbacks : snapshot) {
                    callbacks.onApplicationEnterBackground(this.application);
                }
            }
        }
    }

    /**
     * A non-null base context means attachBaseContext has already run, which is too late for
     * attaching.
     */
    private static void checkApplication(Application application) throws IllegalArgumentException, IllegalStateException {
        if (application == null) {
            throw new IllegalArgumentException("Cannot attach to null application.");
        }
        if (application.getBaseContext() != null) {
            throw new IllegalStateException("Application should be attached to this manager before it's attachBaseContext.");
        }
    }

    private void checkAttached() throws IllegalStateException {
        if (this.application == null) {
            throw new IllegalStateException("Application not attach to this manager.");
        }
    }

    /**
     * Double-checked locking: the unlocked read covers the common case, and the check under the
     * class lock ensures only one instance is created.
     */
    public static ApplicationManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ApplicationManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new ApplicationManager();
            return instance;
        }
    }
}
