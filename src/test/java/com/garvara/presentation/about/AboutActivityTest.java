/*
 * Checks the About screen: the title and version text, that each row starts the right page, and
 * that the score row shows a toast when nothing can handle its link. It also checks that back
 * finishes the activity. The click helper taps a row, runs the looper and takes the started
 * intent. It checks that this is either an explicit intent for the named class or an ACTION_VIEW
 * intent.
 */
package com.garvara.presentation.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garvara.R;
import com.garvara.presentation.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void versionAndRowsOpenTheirPages() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于示例应用", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("当前版本 v1.1.0_0a3ae7", ((TextView) activity.findViewById(R.id.version)).getText().toString());

        assertEquals("http://app-web.prod.example/statement", click(activity, R.id.about_statement, BrowserActivity.class.getName()).getStringExtra("url"));
        assertEquals("http://app-web.prod.example/agreement", click(activity, R.id.about_protocol, BrowserActivity.class.getName()).getStringExtra("url"));
        assertEquals("market://details?id=com.garvara", click(activity, R.id.about_score, null).getDataString());
        assertEquals("http://weibo.com/sampleapp", click(activity, R.id.about_weibo, null).getDataString());

        // a device with no store to take the market link tells so rather than crashing
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.about_score).performClick();
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Taps the row and returns the intent it started: an explicit one for the given class, or a VIEW intent. */
    private static Intent click(AboutActivity activity, int id, String className) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the intent consumes it, so each click call sees only what its own tap started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        // A null class name means the row opens an outside link; it is checked by action, and its
        // data string is compared by the caller.
        if (className == null) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
        } else {
            assertEquals(className, intent.getComponent().getClassName());
        }
        return intent;
    }
}
