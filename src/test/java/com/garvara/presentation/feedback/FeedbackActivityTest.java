/*
 * Robolectric tests drive the feedback screen through its views and check what reaches the store
 * of the server started in setUp. The tests cover text, contact and device info in a send, the
 * send button's enabled state, the eight-photo cap with uploads and md5 list, deleting a photo in
 * the preview, and keeping a draft across a destroyed activity. Photos are chosen by tapping the
 * grid's last tile and then calling PhotoLibrary.pick. Background work is awaited with
 * PhotoLibrary.waitFor rather than with fixed delays.
 */
package com.garvara.presentation.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garvara.R;
import com.garvara.component.gallery.PhotoLibrary;
import com.garvara.component.gallery.PhotoPreviewActivity;
import com.garvara.component.gallery.model.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Fresh per test from AppServer.start; tests read its feedback list and pictures map to see
     * what the activity sent.
     */
    private Store store;

    @Before
    public void setUp() {
        store = AppServer.start();
    }

    /**
     * setup() takes the activity through creation, start and resume, so its views and adapters are
     * ready when it is returned.
     */
    private static FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    /** Taps the grid's add tile and picks the photos at the positions (1 = newest; 0 is the camera). */
    private static void addPhotos(FeedbackActivity activity, int... positions) {
        // The add tile is always the grid's last item, so its position is count minus one, which
        // is 0 when nothing is selected yet.
        int add = activity.gridAdapter.getCount() - 1;
        activity.mPhotoGrid.performItemClick(null, add, add);
        PhotoLibrary.pick(activity, positions);
    }

    /**
     * True only when every selected photo has an upload url; an empty selection also counts as
     * uploaded.
     */
    private static boolean uploaded(FeedbackActivity activity) {
        for (PhotoInfo info : activity.gridAdapter.getSelected()) {
            if (info.url == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void sendsTextAndContactWithTheDeviceInfo() throws Exception {
        final FeedbackActivity activity = open();
        activity.mContent.setText("首页打不开");
        // Five characters typed leave 295 shown, so the counter shows what remains of 300.
        assertEquals("295", activity.mTextNum.getText().toString());
        activity.mContact.setText("13800000000");

        // The new entry is then read at index before, so entries left by earlier sends don't
        // disturb the checks.
        final int before = store.feedback.size();
        activity.mSendButton.performClick();
        // The send button is hidden once sending completes, so polling for GONE waits for the
        // request to finish.
        PhotoLibrary.waitFor(() -> activity.mSendButton.getVisibility() == View.GONE);

        assertEquals(before + 1, store.feedback.size());
        JSONObject sent = store.feedback.get(before);
        assertEquals("首页打不开", sent.getString("content"));
        assertEquals("13800000000", sent.getString("contact"));
        // env arrives as a JSON string that must parse to a non-empty object.
        assertFalse(JSONObject.parseObject(sent.getString("env")).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedbackSucView).getVisibility());
        assertEquals(R.drawable.icon_close, shadowOf(activity.mBackBtn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyTextKeepsSendDisabled() {
        FeedbackActivity activity = open();
        assertFalse(activity.mSendButton.isEnabled());
        activity.mContent.setText("x");
        assertTrue(activity.mSendButton.isEnabled());
        activity.mContent.setText("");
        assertFalse(activity.mSendButton.isEnabled());
    }

    @Test
    public void picksAtMostEightPhotosUploadsThemAndSendsTheirMd5s() throws Exception {
        // Nine photos are one more than the grid accepts.
        for (int i = 0; i < 9; i++) {
            PhotoLibrary.add("photo" + i, 0x102030 * (i + 1));
        }
        final FeedbackActivity activity = open();
        addPhotos(activity, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("最多只能选择8张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(8, activity.gridAdapter.getRealCount());
        // getCount equals getRealCount at eight, so no add tile is shown once the cap is reached.
        assertEquals(8, activity.gridAdapter.getCount());
        // Sending waits until every selected photo has a url.
        PhotoLibrary.waitFor(() -> uploaded(activity));

        activity.mContent.setText("附图");
        final int before = store.feedback.size();
        activity.mSendButton.performClick();
        PhotoLibrary.waitFor(() -> store.feedback.size() > before);

        // The feedback lists md5 keys, and each must match a picture the store received.
        List<Object> md5s = store.feedback.get(before).getJSONArray("images");
        assertEquals(8, md5s.size());
        for (Object md5 : md5s) {
            assertNotNull(store.pictures.get(md5));
        }
    }

    @Test
    public void deletingInThePreviewRemovesThePhotoFromTheGrid() throws Exception {
        String older = PhotoLibrary.add("older", 0xff0000);
        String newer = PhotoLibrary.add("newer", 0x00ff00);
        FeedbackActivity activity = open();
        addPhotos(activity, 1, 2);

        // Position 0 is a selected photo, not the add tile, so the tap starts the preview for a
        // result.
        activity.mPhotoGrid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The started intent is only recorded, so the preview is built from it here.
        Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started.intent).setup().get();
        preview.findViewById(R.id.gf_delete).performClick();
        preview.findViewById(R.id.gf_back).performClick();
        assertTrue(preview.isFinishing());
        // The preview's result is delivered back by hand so the grid can drop the deleted photo.
        shadowOf(activity).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertEquals(1, activity.gridAdapter.getRealCount());
        assertEquals(older, activity.gridAdapter.getItem(0).photoPath);
    }

    @Test
    public void draftIsKeptWhenLeavingAndRestoredOnReturn() throws Exception {
        String path = PhotoLibrary.add("draft", 0x0000ff);
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class).setup();
        first.get().mContent.setText("草稿");
        first.get().mContact.setText("qq 10000");
        addPhotos(first.get(), 1);
        // Destroying the first activity must persist the draft that the next instance restores.
        first.pause().stop().destroy();

        FeedbackActivity again = open();
        assertEquals("草稿", again.mContent.getText().toString());
        assertEquals("qq 10000", again.mContact.getText().toString());
        assertEquals(1, again.gridAdapter.getRealCount());
        assertEquals(path, again.gridAdapter.getItem(0).photoPath);
        // The restored text alone is enough to enable sending.
        assertTrue(again.mSendButton.isEnabled());
    }
}
