/*
 * Forwards invalidate and schedule callbacks from an inner drawable to the
 * MaterialProgressDrawable it wraps, so the outer drawable is redrawn and its runnables scheduled
 * whenever the inner one asks. The 'who' argument is ignored in all three methods.
 */
package com.garvara.presentation.community.widget;

import android.graphics.drawable.Drawable;

final class DrawableCallback
        implements Drawable.Callback
{
    final MaterialProgressDrawable drawable;

    DrawableCallback(MaterialProgressDrawable drawable)
    {
        this.drawable = drawable;
    }

    public final void invalidateDrawable(Drawable who)
    {
        drawable.invalidateSelf();
    }

    public final void scheduleDrawable(Drawable who, Runnable runnable, long when)
    {
        drawable.scheduleSelf(runnable, when);
    }

    public final void unscheduleDrawable(Drawable who, Runnable runnable)
    {
        drawable.unscheduleSelf(runnable);
    }
}
