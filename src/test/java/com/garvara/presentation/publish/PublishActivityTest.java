/*
 * Drives the publish screen. Typing a title enables send, and both the add button and each row's
 * add control open a chooser dialog with a picture row and a text row. Photos picked in the picker
 * are inserted as rows right after the row that asked. PhotoLibrary seeds two photos and drives
 * the picker activity. The helpers idle the main looper before reading views, so dialogs and list
 * rows are already laid out.
 */
package com.garvara.presentation.publish;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvara.R;
import com.garvara.component.gallery.PhotoLibrary;
import com.garvara.component.gallery.PhotoSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /** Taps the chooser's row ("图片" 0, "文字" 1). */
    private static void choose(PublishActivity activity, int index) {
        // Idles first so the committed dialog fragment is attached and its view exists.
        ShadowLooper.idleMainLooper();
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GalleryChooserDialog");
        ViewGroup rows = (ViewGroup) chooser.getView();
        assertEquals("图片", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("文字", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(PublishActivity activity, int position) {
        ShadowLooper.idleMainLooper();
        // Skips the list's header views, so position 0 is the first adapter row.
        return activity.mPublishListView.getChildAt(activity.mPublishListView.getHeaderViewsCount() + position);
    }

    @Test
    public void titleEnablesSendAndAddInsertsTextAndPictureRowsWhereAsked() throws Exception {
        String older = PhotoLibrary.add("older", 0x884400);
        String newer = PhotoLibrary.add("newer", 0x004488);
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        assertFalse(activity.mSendBtn.isEnabled());
        activity.titleView.setText("周末出游");
        assertTrue(activity.mSendBtn.isEnabled());

        activity.addView.performClick();
        choose(activity, 1);
        activity.addView.performClick();
        choose(activity, 1);
        assertEquals(2, activity.adapter.getCount());

        // Asking from row 0 inserts the picked photos right after that row, between the two text
        // rows.
        row(activity, 0).findViewById(R.id.publishAdd).performClick();
        choose(activity, 0);
        PhotoSelectActivity picker = PhotoLibrary.picker(activity);
        PhotoLibrary.tap(picker, 1, 2);
        // The done button counts the two selected photos against a limit of 9.
        assertEquals("完成 2/9", ((TextView) picker.findViewById(R.id.gf_done)).getText().toString());
        picker.findViewById(R.id.gf_done).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(4, activity.adapter.getCount());
        assertEquals(1, activity.adapter.getItem(0).type);
        // newer comes before older, and the second text row moves down to index 3.
        assertEquals(newer, activity.adapter.getItem(1).photo.photoPath);
        assertEquals(older, activity.adapter.getItem(2).photo.photoPath);
        assertEquals(1, activity.adapter.getItem(3).type);

        ((EditText) row(activity, 1).findViewById(R.id.publishContent)).setText("湖边");
        // Typing into row 1's content field writes back to item 1 only; item 0 keeps its null
        // text.
        assertEquals("湖边", activity.adapter.getItem(1).text);
        assertNull(activity.adapter.getItem(0).text);

        activity.mBackBtn.performClick();
        assertTrue(activity.isFinishing());
    }
}
