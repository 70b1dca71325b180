/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the global context.
 */
package com.garvara.component.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.garvara.component.Global;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(float dp) {
        // Rounded to the nearest pixel, so 1.5 dp at a density of 1.5 gives 2 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    private static DisplayMetrics metrics() {
        // Needs Global.getContext() to be set before the first call.
        return Global.getContext().getResources().getDisplayMetrics();
    }
}
