/*
 * Shows toasts from any thread. A call off the main thread re-posts itself through ThreadUtils and
 * returns, and the posted call then builds and shows the toast on the main thread, so toast is
 * only reached there.
 */
package com.garvara.component.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts, from any thread: off the main thread the toast is posted to it. A duration other
 * than Toast.LENGTH_SHORT or LENGTH_LONG counts as milliseconds and picks the nearer of the two.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        // Resolves the text at once in the calling thread, before any posting.
        show(context, context.getText(resId));
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final CharSequence text, final int duration) {
        // Posts the same call again, so its arguments are captured as finals.
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration);
                }
            });
            return;
        }
        // Built and shown on the main thread only.
        toast(context, text, duration).show();
    }

    public static void show(final Context context, final CharSequence text, final int gravity, final int duration) {
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, gravity, duration);
                }
            });
            return;
        }
        Toast toast = toast(context, text, duration);
        // The gravity replaces the default position, with no x or y offset.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    private static Toast toast(Context context, CharSequence text, int duration) {
        if (duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG) {
            // Any other value is read as milliseconds: 3000 becomes LENGTH_LONG, while 2000 or
            // exactly 2750 becomes LENGTH_SHORT.
            duration = duration > 2750 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
        return Toast.makeText(context, text, duration);
    }
}
