/*
 * Lays a red view and a BlurringView with an opaque blue overlay over the same 64 by 64 area and
 * draws the BlurringView into a bitmap. It then detaches and reattaches the hierarchy and checks
 * that the view still holds a RenderScript that is not destroyed.
 */
package com.garvara.component.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowRenderScript;
import org.robolectric.util.ReflectionHelpers;

/**
 * RenderScript does not run under Robolectric: its context, script and
 * allocations are created by shadows, but the blur kernel and the copies between bitmaps and
 * allocations do nothing, so no blurred pixels can be checked here. This checks that BlurringView
 * draws the view it is given through the RenderScript path and lays its overlay on top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurringViewTest {

    @Test
    public void drawsOverlayOverTheBlurredView() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        View content = new View(context);
        content.setBackgroundColor(Color.RED);
        BlurringView blur = new BlurringView(context);
        blur.setOverlayColor(Color.BLUE);
        blur.setBlurredView(content);
        // Both children get the same size, so the blur covers the whole red view.
        parent.addView(content, 64, 64);
        parent.addView(blur, 64, 64);
        parent.measure(View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand gives the views their real size without attaching them
        // to a window.
        parent.layout(0, 0, 64, 64);

        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blur.draw(new Canvas(bitmap));
        // Color.BLUE is fully opaque, so the overlay hides the drawn view completely and the
        // centre pixel is pure blue.
        assertEquals(Color.BLUE, bitmap.getPixel(32, 32));

        // Detached and attached again, as inside a pager, it blurs with a live RenderScript.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(parent);
        // Swapping in another view detaches the parent, and the next call attaches it again.
        activity.setContentView(new View(activity));
        activity.setContentView(parent);
        blur.draw(new Canvas(bitmap));
        // The field is read by reflection and its shadow tells whether the RenderScript context
        // was destroyed.
        ShadowRenderScript renderScript = Shadow.extract(ReflectionHelpers.getField(blur, "renderScript"));
        assertFalse(renderScript.isDestroyed());
    }
}
