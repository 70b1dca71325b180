/*
 * Defines the default overlay color that the blurring view falls back to.
 */
package com.garvara.component.blur;

import android.graphics.Color;

public class BlurConstants {
    /**
     * 默认不透明度
     */
    public static final int defaultOverlayColor = Color.parseColor("#AAFFFFFF"); // 67% white
}
