/*
 * Sets the status bar colour of an activity's window on platforms that support it.
 */
package com.garvara.component.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of a screen with its title bar colour.
 */
public final class SystemBarTintManager {

    private SystemBarTintManager() {
    }

    public static void initWindow(Activity activity, int color) {
        // Status bar colouring needs API 21; on older platforms the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
