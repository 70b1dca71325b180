package com.garvara.presentation.community.widget;

import android.graphics.drawable.Drawable;

/**
 * Forwards invalidate and schedule requests from an inner drawable to the owning
 * MaterialProgressDrawable, so they reach that drawable's own callback.
 */
final class DrawableCallback
        implements Drawable.Callback
{
    final MaterialProgressDrawable drawable;

    DrawableCallback(MaterialProgressDrawable drawable1)
    {
        drawable = drawable1;
    }

    public final void invalidateDrawable(Drawable drawable1)
    {
        drawable.invalidateSelf();
    }

    public final void scheduleDrawable(Drawable drawable1, Runnable runnable, long l)
    {
        drawable.scheduleSelf(runnable, l);
    }

    public final void unscheduleDrawable(Drawable drawable1, Runnable runnable)
    {
        drawable.unscheduleSelf(runnable);
    }
}
