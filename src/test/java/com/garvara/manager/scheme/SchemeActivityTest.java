/*
 * Starts SchemeActivity with a VIEW intent for each link and checks what it launches. A link in
 * the app's own scheme opens MainTabActivity at the named tab with its query parameters passed
 * along. An http link opens BrowserActivity with the link unchanged. open drives the activity
 * through setup, expects it to finish itself, and returns the next activity intent it started.
 */
package com.garvara.manager.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.tab.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Deep links: the app's scheme opens the tab it names, an http link the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    private static Intent open(String link) {
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirTabOrPage() {
        Intent tab = open("iznb://community?source=push&id=phone");
        assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
        // The community host maps to tab index 1; the -1 default makes a missing extra fail.
        assertEquals(1, tab.getIntExtra(MainTabActivity.TAB_INDEX, -1));
        // source=push becomes a boolean "push" extra, while id travels inside the SUB_DATA bundle.
        assertTrue(tab.getBooleanExtra("push", false));
        assertEquals("phone", tab.getBundleExtra(MainTabActivity.SUB_DATA).getString("id"));

        Intent page = open("http://www.prod.example/article/1");
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.prod.example/article/1", page.getStringExtra("url"));
    }
}
