/*
 * Keeps four listener lists, for activity lifecycle, result, user and content events, and each
 * list is guarded by locking the list itself. The register methods add to these lists. The
 * package-private dispatch methods take a snapshot of a list and call each listener in
 * registration order. Application-level callbacks are not stored here but forwarded to the
 * ApplicationManager singleton, which must be attached before the base context is set. The push
 * service's notification callback is installed once in onCreate, and a static helper pins the font
 * scale at 1.
 */
package com.garvara.component.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

/**
 * Base of the app's Application: attaches the ApplicationManager, which tracks foreground and
 * background, and relays the base activities' lifecycle to the listeners registered here.
 */
public class BaseApplication extends Application implements ApplicationLifecycleCallbackObservable,
        ActivityLifecycleCallbacksObservable {

    /**
     * Stored as Object so that one register, unregister and collect helper serves all four lists,
     * with the dispatch methods casting back to the listener type. Only lifecycle listeners are
     * dispatched in this class; the other three lists are read through their collect methods.
     */
    private final ArrayList<Object> lifecycleCallbacks = new ArrayList<>();
    private final ArrayList<Object> resultCallbacks = new ArrayList<>();
    private final ArrayList<Object> userCallbacks = new ArrayList<>();
    private final ArrayList<Object> contentCallbacks = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        // The manager refuses an application whose base context is already set.
        ApplicationManager.getInstance().attach(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notifications the push service shows itself pass through the app's handler first.
        XGPushManager.setNotifactionCallback(new NotificationHandler(this));
    }

    /**
     * The app is laid out for a font scale of 1, whatever the system setting.
     */
    public static void checkFontScale(Resources resources) {
        // When the scale is already 1 nothing is updated, so repeat calls cost only the
        // comparison. Otherwise the edited configuration is pushed back with the current display
        // metrics.
        Configuration config = resources.getConfiguration();
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    @Override
    public void registerApplicationCallbacks(ApplicationCallbacks callbacks) {
        // Kept by ApplicationManager rather than in the lists of this class, and unregistering
        // goes there too.
        ApplicationManager.getInstance().registerApplicationCallbacks(callbacks);
    }

    @Override
    public void unregisterApplicationCallbacks(ApplicationCallbacks callbacks) {
        ApplicationManager.getInstance().unregisterApplicationCallbacks(callbacks);
    }

    private static void register(ArrayList<Object> list, Object callback) {
        // Each list is locked on its own object, so the four lists never block each other.
        // Registering the same listener twice keeps two entries, and that listener is then called
        // twice for each event.
        synchronized (list) {
            list.add(callback);
        }
    }

    private static void unregister(ArrayList<Object> list, Object callback) {
        // ArrayList.remove drops only the first matching entry, so a listener registered twice
        // needs two calls to go. A listener that was never registered is ignored.
        synchronized (list) {
            list.remove(callback);
        }
    }

    /**
     * A copy of the list, or null when it is empty.
     */
    private static Object[] collect(ArrayList<Object> list) {
        // Copying under the lock lets dispatch call listeners without holding the lock, so a
        // listener may register or unregister during an event and the change shows from the next
        // event on. Callers must check for null.
        synchronized (list) {
            return list.isEmpty() ? null : list.toArray();
        }
    }

    @Override
    public void registerActivityContentCallbacks(ActivityContentCallbacks callbacks) {
        register(contentCallbacks, callbacks);
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks callbacks) {
        register(lifecycleCallbacks, callbacks);
    }

    @Override
    public void registerActivityResultCallbacks(ActivityResultCallbacks callbacks) {
        register(resultCallbacks, callbacks);
    }

    @Override
    public void registerActivityUserCallbacks(ActivityUserCallbacks callbacks) {
        register(userCallbacks, callbacks);
    }

    @Override
    public void unregisterActivityContentCallbacks(ActivityContentCallbacks callbacks) {
        unregister(contentCallbacks, callbacks);
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks callbacks) {
        unregister(lifecycleCallbacks, callbacks);
    }

    @Override
    public void unregisterActivityResultCallbacks(ActivityResultCallbacks callbacks) {
        unregister(resultCallbacks, callbacks);
    }

    @Override
    public void unregisterActivityUserCallbacks(ActivityUserCallbacks callbacks) {
        unregister(userCallbacks, callbacks);
    }

    Object[] collectActivityLifecycleCallbacks() {
        return collect(lifecycleCallbacks);
    }

    Object[] collectActivityResultCallbacks() {
        return collect(resultCallbacks);
    }

    Object[] collectActivityUserCallbacks() {
        return collect(userCallbacks);
    }

    Object[] collectActivityContentCallbacks() {
        return collect(contentCallbacks);
    }

    void dispatchActivityCreatedInner(Activity activity, Bundle savedInstanceState) {
        // Listeners are called in registration order from the copy taken here, and the other
        // lifecycle dispatchers below follow the same pattern. A listener that throws stops the
        // remaining ones from hearing this event.
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object c : callbacks) ((ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks) c).onActivityCreated(activity, savedInstanceState);
        }
    }

    void dispatchActivityStartedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object c : callbacks) ((ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks) c).onActivityStarted(activity);
        }
    }

    void dispatchActivityResumedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object c : callbacks) ((ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks) c).onActivityResumed(activity);
        }
    }

    void dispatchActivityPausedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object c : callbacks) ((ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks) c).onActivityPaused(activity);
        }
    }

    void dispatchActivityStoppedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object c : callbacks) ((ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks) c).onActivityStopped(activity);
        }
    }

    void dispatchActivityDestroyedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object c : callbacks) ((ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks) c).onActivityDestroyed(activity);
        }
    }

    // Fragment events have no listener type in the app: they end here.

    void dispatchFragmentAttachedInner(Fragment fragment, Activity activity) {
    }

    void dispatchFragmentCreatedInner(Fragment fragment, Bundle savedInstanceState) {
    }

    void dispatchFragmentViewCreatedInner(Fragment fragment, View view, Bundle savedInstanceState) {
    }

    void dispatchFragmentStartedInner(Fragment fragment) {
    }

    void dispatchFragmentResumedInner(Fragment fragment) {
    }

    void dispatchFragmentPausedInner(Fragment fragment) {
    }

    void dispatchFragmentStoppedInner(Fragment fragment) {
    }

    void dispatchFragmentSaveInstanceStateInner(Fragment fragment, Bundle outState) {
    }

    void dispatchFragmentDestroyedInner(Fragment fragment) {
    }

    void dispatchFragmentDetachedInner(Fragment fragment) {
    }
}
