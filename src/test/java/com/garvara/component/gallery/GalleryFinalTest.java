/*
 * Drives GalleryFinal's single picker and camera flows through real activities and checks the
 * results delivered to the callback. Each test sets a fresh global config through init, opens a
 * flow from the host activity, and builds the activity that the host started from its recorded
 * intent. The callback fields capture either the returned photo list or the failure text, so a
 * test can assert that exactly one of them was set.
 */
package com.garvara.component.gallery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.presentation.gallery.FrescoImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFinalTest {
    private Activity host;
    private List<PhotoInfo> result;
    /**
     * Stays null unless the failure callback runs, which lets the camera test assert that no
     * failure was reported.
     */
    private String failure;

    private final GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            result = resultList;
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            failure = errorMsg;
        }
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the function config and installs it, along with the host, a Fresco loader and the red
     * theme, as GalleryFinal's global config. The built config is returned so the call can be made
     * inline in the open call.
     */
    private FunctionConfig init(FunctionConfig.Builder builder) {
        FunctionConfig config = builder.build();
        GalleryFinal.init(new CoreConfig.Builder(host, new FrescoImageLoader(host), ThemeConfig.RED)
                .setFunctionConfig(config).build());
        return config;
    }

    @Test
    public void leavingThePickerAnswersTheFailureCallback() throws Exception {
        // Adds one photo so the picker has something to show.
        PhotoLibrary.add("one", 0x336699);
        GalleryFinal.openGallerySingle(1001, init(new FunctionConfig.Builder()), callback);
        ActivityController<PhotoSelectActivity> picker = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        picker.get().onBackPressed();
        picker.pause().stop().destroy();
        assertNull(result);
        // Backing out of the picker gives no photo list and reports the picker's cancel message as
        // the failure.
        assertEquals("已取消选择", failure);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void singlePickIsCroppedToTheForcedSize() throws Exception {
        // The source image added by PhotoLibrary is 16 by 12, so a 6 by 6 result shows the crop
        // was applied.
        String path = PhotoLibrary.add("wide", 0xcc3300);
        GalleryFinal.openGallerySingle(1001, init(new FunctionConfig.Builder().setEnableCrop(true)
                .setForceCrop(true).setCropWidth(6).setCropHeight(6)), callback);
        PhotoLibrary.tap(PhotoLibrary.picker(host), 0);

        assertEquals(1, result.size());
        // The crop is saved to a new file, so the returned path differs from the source photo's
        // path.
        assertNotEquals(path, result.get(0).photoPath);
        Bitmap cropped = BitmapFactory.decodeFile(result.get(0).photoPath);
        assertEquals(6, cropped.getWidth());
        assertEquals(6, cropped.getHeight());
    }

    @Test
    public void cameraAnswersWithTheTakenPhoto() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for the capture intent, so the device appears to have a camera app
        // the picker can start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        GalleryFinal.openCamera(1000, init(new FunctionConfig.Builder().setEnableCamera(true)), callback);
        PhotoSelectActivity picker = PhotoLibrary.picker(host);

        // The picker starts the capture for a result and passes an output uri in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo where it was asked to
        OutputStream out = host.getContentResolver().openOutputStream(output);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff});
        out.close();
        Cursor cursor = host.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        // The result carries no data intent, so the picker must take the photo from the output uri
        // it chose itself.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(1, result.size());
        // The returned path equals the file the camera wrote at the output uri.
        assertEquals(path, result.get(0).photoPath);
        assertNull(failure);
    }
}
