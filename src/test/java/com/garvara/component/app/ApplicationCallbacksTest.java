/*
 * Checks that activity lifecycle events reach both the ApplicationManager callbacks and the
 * BaseApplication callbacks, each set once per event, and that foreground and background notices
 * follow the count of started activities. The first test registers one Recorder with each owner
 * plus a foreground/background listener, drives two activities through their lifecycles and
 * compares the recorded order. The other tests cover the request code a fragment's activity start
 * carries and the defaults SafeBundle returns when a read fails. All recorders write into one
 * shared list, so every expected list shows the order in which the two callback sets and the
 * notices interleave.
 */
package com.garvara.component.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garvara.component.app.common.SafeBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity lifecycle events reach ApplicationManager's and BaseApplication's
 * callbacks, and the application goes to the background and back with its started activities.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationCallbacksTest {

    /**
     * Shared by every Recorder and by the foreground/background listener, so one list holds the
     * order across both callback sets. JUnit makes a new instance for each test, so the list
     * starts empty in each one.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void lifecycleReachesBothCallbackSetsOnceAndForegroundFollowsStartedActivities() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        ApplicationManager manager = ApplicationManager.getInstance();
        manager.registerActivityLifecycleCallbacks(new Recorder("manager"));
        application.registerActivityLifecycleCallbacks(
                (ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks) new Recorder("app"));
        application.registerApplicationCallbacks(new ApplicationLifecycleCallbackObservable.ApplicationCallbacks() {
            @Override
            public void onApplicationEnterBackground(Application app) {
                events.add("background");
            }

            @Override
            public void onApplicationEnterForeground(Application app) {
                events.add("foreground");
            }
        });

        ActivityController<BaseFragmentActivity> first = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        // The foreground notice comes after both created callbacks and before any started
        // callback, so it fires as the first activity starts.
        assertEquals(Arrays.asList("manager created", "app created", "foreground", "manager started",
                "app started", "manager resumed", "app resumed"), events);

        events.clear();
        ActivityController<BaseFragmentActivity> second = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        // The second activity is started before the first stops, so the count of started
        // activities never drops to zero and the expected list holds no background notice.
        first.pause().stop();
        assertEquals(Arrays.asList("manager created", "app created", "manager started", "app started",
                "manager resumed", "app resumed", "manager paused", "app paused", "manager stopped",
                "app stopped"), events);
        assertTrue(manager.isForeground());

        events.clear();
        second.pause().stop().destroy();
        // Background fires once the last started activity has paused, between the paused and
        // stopped callbacks. No saved entries appear in any expected list, so these controller
        // steps deliver no save-state callbacks.
        assertEquals(Arrays.asList("manager paused", "app paused", "background", "manager stopped",
                "app stopped", "manager destroyed", "app destroyed"), events);
        assertFalse(manager.isForeground());

        events.clear();
        // A restart of the stopped first activity brings the application back. The foreground
        // notice comes before the started callbacks, and no resumed callback appears because only
        // restart is driven.
        first.restart();
        assertEquals(Arrays.asList("foreground", "manager started", "app started"), events);
    }

    @Test
    public void fragmentStartsAnActivityForAResult() {
        ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        BaseFragmentActivity activity = controller.get();
        Fragment child = new Fragment();
        activity.addFragment(child, "child");
        activity.getSupportFragmentManager().executePendingTransactions();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        activity.startActivityFromViewFragment(child, intent, 5);
        // The fragment passed 5, and the activity's recorded request code is 5 shifted left by 8,
        // which is 1280. Its low eight bits are zero.
        assertEquals(5 << 8, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        controller.pause().stop().destroy();
    }

    @Test
    public void safeBundleReadThatFailsGivesTheCallersDefault() {
        // A SafeBundle built over null fails every typed read, so each getter returns the default
        // the caller passed.
        SafeBundle extras = new SafeBundle(null);
        assertEquals('x', extras.getChar("k", 'x'));
        assertEquals(7, extras.getShort("k", (short) 7));
        assertEquals(1.5f, extras.getFloat("k", 1.5f), 0f);
        assertEquals("none", extras.getCharSequence("k", "none"));
    }

    /**
     * Implements both listener interfaces, which declare the same methods.
     */
    private final class Recorder implements ApplicationManager.ActivityLifecycleCallbacks,
            ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks {
        /**
         * Prefix that tells the two callback sets apart in the shared list, for example "manager
         * created" and "app created".
         */
        private final String owner;

        Recorder(String owner) {
            this.owner = owner;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            events.add(owner + " created");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            events.add(owner + " destroyed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            events.add(owner + " paused");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            events.add(owner + " resumed");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // No expected list contains a saved entry, so this callback is never reached in these
            // tests.
            events.add(owner + " saved");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            events.add(owner + " started");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            events.add(owner + " stopped");
        }
    }
}
