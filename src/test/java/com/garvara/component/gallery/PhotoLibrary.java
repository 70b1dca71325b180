/*
 * Plays the device's side in the gallery tests. It adds one-colour PNG photos to MediaStore and
 * returns their file paths, opens the picker an activity started, taps grid cells, and finishes a
 * multi pick with the done button. Every interaction idles the main looper so that posted work
 * runs before the next step. waitFor polls a condition while still running the looper, for results
 * that arrive from other threads.
 */
package com.garvara.component.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.garvara.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the device: its photo library (filled through MediaStore, as a camera would) and a
 * user's taps on the gallery screens.
 */
public final class PhotoLibrary {

    /** Adds a small PNG of one colour to the device's photos; returns its file path. */
    public static String add(String name, int rgb) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The row is inserted first so the provider assigns the uri that the image bytes are then
        // written to.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Every photo is 16 by 12 pixels, the size the crop test reduces from.
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, new Color(rgb).getRGB());
            }
        }
        OutputStream out = resolver.openOutputStream(uri);
        ImageIO.write(image, "png", out);
        out.close();
        // Reads back the DATA column, which is the file path the provider stored for the uri.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    /** Opens the picker that the activity started and returns it. */
    public static PhotoSelectActivity picker(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the next started activity is not the picker, so a test never drives the
        // wrong screen.
        assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
    }

    /** Taps the grid cells at the positions (position 0 is the camera tile when enabled). */
    public static void tap(PhotoSelectActivity picker, int... positions) {
        GridView grid = (GridView) picker.findViewById(R.id.gf_grid);
        for (int position : positions) {
            // Idles the looper before each click, so the grid's pending layout and any earlier
            // click's work have run first.
            ShadowLooper.idleMainLooper();
            // getChildAt takes an index among the visible children, so the adapter position is
            // offset by the first visible position. For example, position 3 with first visible 0
            // is child 3. The position is also passed as the click's id.
            grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        }
    }

    /** Taps the photos at the positions in a multi picker, then "done". */
    public static void pick(Activity from, int... positions) {
        PhotoSelectActivity picker = picker(from);
        tap(picker, positions);
        picker.findViewById(R.id.gf_done).performClick();
        // Runs the work the done click posted, so the callback has been answered when pick
        // returns.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows fifteen seconds in all, and fail ends the test with an assertion error after
        // that.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            // A short sleep between polls gives other threads time to post their answers.
            Thread.sleep(20);
        }
    }
}
