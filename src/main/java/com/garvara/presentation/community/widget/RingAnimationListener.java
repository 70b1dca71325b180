/*
 * Keeps the spinner ring's state across animation repeats for ProgressRingAnimation.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;

final class RingAnimationListener
        implements android.view.animation.Animation.AnimationListener
{
    final MaterialProgressDrawable drawable;
    final MaterialProgressDrawable.Ring ring;

    RingAnimationListener(MaterialProgressDrawable drawable, MaterialProgressDrawable.Ring ring)
    {
        this.drawable = drawable;
        this.ring = ring;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
        // The originals are saved before the trims change, so the next cycle interpolates from the
        // collapsed arc; start trim is then set to end trim, leaving a zero-length arc.
        ring.storeOriginals();
        ring.goToNextColor();
        ring.setStartTrim(ring.getEndTrim());
        // A finishing cycle clears the flag, restores the normal duration and hides the arrow, and
        // leaves rotationCount unchanged.
        if (drawable.finishing) {
            drawable.finishing = false;
            animation.setDuration(MaterialProgressDrawable.ANIMATION_DURATION);
            ring.setShowArrow(false);
            return;
        } else {
            // Wraps from 4 back to 0, matching the five steps of the 1080-degree offset.
            drawable.rotationCount = (drawable.rotationCount + 1.0F) % 5F;
            return;
        }
    }

    public final void onAnimationStart(Animation animation)
    {
        // Each fresh start begins the rotation offset at zero.
        drawable.rotationCount = 0.0F;
    }
}
