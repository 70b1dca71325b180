/*
 * Robolectric test that walks the app's start-up chain. Each activity is built from the last
 * started intent, drawn to a PNG and run on the main looper until it starts another, for at most
 * five screens.
 */
package com.garvara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would: the app server replacement, the manifest's Application and
 * launcher activity, then every screen the launcher hands over to. A PNG of each screen goes to
 * target/screens/. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The chain ends when a screen starts nothing within its time, or after five screens, so
        // screens that keep handing over cannot run forever.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            // Each screen gets 20 seconds of wall-clock time to hand over.
            long end = System.currentTimeMillis() + 20000;
            // the host draws the screen, as a device does, until it hands over to the next one
            while (intent == null && System.currentTimeMillis() < end) {
                // The PNG is overwritten on every pass, so it ends up holding the last frame
                // before the hand-over or the timeout.
                draw(activity, new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity removes the intent it returns, so each hand-over is seen
                // once.
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(100);
            }
            System.out.println("Start: " + type.getSimpleName() + (intent == null ? "" : " -> " + intent.getComponent().getShortClassName()));
        }
    }

    private static void draw(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a view that is not yet laid out still gives a 1 by
        // 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
