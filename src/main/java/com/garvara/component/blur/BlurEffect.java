/*
 * Blurs a bitmap with the RenderScript blur intrinsic and returns the result in a new mutable
 * copy, reading the source only as blur input. Each call creates and then destroys its own
 * RenderScript context, allocations and script.
 */
package com.garvara.component.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blur Effect后处理
 *
 */
public class BlurEffect {

    public static Bitmap apply(Context context, Bitmap bmp) {
        // Uses radius 9, the same default as the blurring view's attribute.
        return apply(context, bmp, 9);
    }

    public static Bitmap apply(Context context, Bitmap bmp, int radius) {
        // The copy keeps the source config and is mutable, so the blurred pixels can be copied
        // back into it.
        Bitmap output = bmp.copy(bmp.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        Allocation inputAllocation = Allocation.createFromBitmap(
                rs,
                bmp,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
        );
        Allocation outputAllocation = Allocation.createTyped(rs, inputAllocation.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The intrinsic accepts radii above 0 and up to 25; other values make setRadius throw.
        blurScript.setRadius(radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
        // Everything is released before returning, since nothing is cached between calls.
        rs.destroy();
        inputAllocation.destroy();
        outputAllocation.destroy();
        blurScript.destroy();

        return output;
    }
}
