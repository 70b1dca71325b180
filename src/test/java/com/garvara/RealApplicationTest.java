/*
 * Checks on a Robolectric run that the manifest's Application class is created and fills Global
 * with the application, version name, getZUA prefix and screen size, and that it sets up the image
 * library.
 */
package com.garvara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garvara.component.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The process start: the manifest's Application sets up Global and runs its steps. */
@RunWith(RobolectricTestRunner.class)
public class RealApplicationTest {

    /**
     * The landscape qualifier makes the width the larger side, so these asserts show that Global
     * reports the shorter side as width, whatever the orientation.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void applicationFromManifestSetsUpGlobal() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RealApplication);
        Global global = Global.getInstance();
        assertEquals(RuntimeEnvironment.getApplication(), Global.getApplication());
        assertEquals("1.1.0_0a3ae7", global.getVersionName());
        assertTrue(global.getZUA().startsWith("V1_AND_ZNB_1.1.0"));
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // At 640 by 360 dp, the screen width must be the 360 dp side in pixels.
        assertEquals(Math.min(dm.widthPixels, dm.heightPixels), global.getScreenWidth());
        assertEquals(Math.max(dm.widthPixels, dm.heightPixels), global.getScreenHeight());
        // the config step set up Fresco
        assertNotNull(Fresco.getImagePipeline());
    }
}
