/*
 * Static helpers for tests of the main tab screen. open fetches a GUID from the service, stores it
 * in Global and only then builds MainTabActivity. waitUntil and settle advance Robolectric's
 * paused main looper while real network threads do their work. dragUp and pullDown drive a
 * RefreshLayout's load-more and refresh paths. openedUrl, next and text read back what a tap
 * started or what a view shows. Nothing posted to the main thread runs unless one of these helpers
 * idles the looper.
 */
package com.garvara.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvara.component.Global;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.tab.MainTabActivity;
import com.garvara.presentation.widget.RefreshLayout;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Opens a tab of the main tab screen and works its list as a finger would. */
public final class TabTestSupport {

    private TabTestSupport() {
    }

    /** Opens the main tab screen on the given tab, as the app does once the splash has its GUID. */
    public static MainTabActivity open(int tab) {
        // The service call blocks the test thread, so the server must answer before the activity
        // is built; Global already holds the GUID by the activity's first lifecycle callback.
        Global.getInstance().setGuid(ZNBService.getInstance().getGUID().toBlocking().single().guid);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.setCurrentTab(tab);
        // Runs what setCurrentTab posted, so the chosen tab is in place when the caller gets the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper, a frame at a time, until the condition holds (network and io work go on meanwhile). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 15 second deadline is wall-clock time; the looper's own clock moves separately, 16
        // ms per pass.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Moves the paused looper's clock forward by one 16 ms frame, so delayed messages due
            // in that frame run too, not only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Gives background threads real time to post their results before the next frame.
            Thread.sleep(10);
        }
    }

    /** Lets the main looper run for a while, long enough for an answer from the server. */
    public static void settle() throws Exception {
        // Thirty passes of idle with a 10 ms sleep give other threads about 300 ms of real time;
        // idle runs only messages already due, so delayed ones stay pending.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Shows the end of the list, then a finger drags it up by 300 px and lifts. */
    public static void dragUp(RefreshLayout layout) {
        ListView list = layout.getListView();
        // Selecting the last row brings the end of the list on screen before the drag starts.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The finger starts 20 px above the bottom edge so the down event lands inside the list;
        // six moves of 50 px each end 300 px higher, e.g. on an 800 px list from y 780 to 480.
        float y = list.getHeight() - 20;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 50, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** Taps the view and answers the url of the BrowserActivity that the tap started. */
    public static String openedUrl(Activity activity, View tapped) {
        assertTrue(tapped.performClick());
        // getNextStartedActivity consumes the intent it returns; if the tap started nothing, it is
        // null and the next line throws a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** The text of the activity's text view with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view's text view with this id. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The activity that was started last; there must be one. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** What a pull down does: the spinner shows and the layout's refresh listener is called. */
    public static void pullDown(RefreshLayout layout) {
        // setRefreshing(true) shows the spinner but does not notify the listener, so the helper
        // calls onRefresh itself after checking the state.
        layout.setRefreshing(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layout.isRefreshing());
        // Reads the private mListener field by reflection, which ties this helper to that field
        // name inside SwipeRefreshLayout.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }
}
