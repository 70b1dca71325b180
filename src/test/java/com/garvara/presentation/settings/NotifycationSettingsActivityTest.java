/*
 * Opens the notification settings screen and checks its title bar: the title text, the hidden
 * search button, and the back button finishing the activity.
 */
package com.garvara.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garvara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifycationSettingsActivityTest {

    @Test
    public void showsItsTitleAndBackCloses() {
        Activity activity = Robolectric.buildActivity(NotifycationSettingsActivity.class).setup().get();
        assertEquals("推送通知", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The shared title bar layout includes a search button, which this screen hides.
        assertEquals(View.GONE, activity.findViewById(R.id.search_btn).getVisibility());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
