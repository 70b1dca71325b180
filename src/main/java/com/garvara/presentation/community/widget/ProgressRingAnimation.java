/*
 * Drives one cycle of the material spinner: the arc's start edge grows over the first half, the
 * end edge catches up over the second, and the ring and the whole drawable rotate. When the
 * drawable is finishing, the frame is handed to applyFinishTranslation instead.
 * RingAnimationListener advances rotationCount between repeats, and this class uses it to keep the
 * rotation continuous.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ProgressRingAnimation
        extends Animation
{
    final MaterialProgressDrawable drawable;
    final MaterialProgressDrawable.Ring ring;

    ProgressRingAnimation(MaterialProgressDrawable drawable, MaterialProgressDrawable.Ring ring)
    {
        this.drawable = drawable;
        this.ring = ring;
    }

    public final void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        if (drawable.finishing) {
            MaterialProgressDrawable.applyFinishTranslation(interpolatedTime, ring);
        } else {
            // The starting values are read back from the ring each frame, so the trims are
            // computed from where the cycle began, not from the previous frame.
            float minProgressArc = MaterialProgressDrawable.getMinProgressArc(ring);
            float startingEndTrim = ring.getStartingEndTrim();
            float startingStartTrim = ring.getStartingStartTrim();
            float startingRotation = ring.getStartingRotation();
            MaterialProgressDrawable.updateRingColor(interpolatedTime, ring);
            // Only the start trim moves in the first half; at time 0.25 the interpolator is fed
            // 0.5.
            if (interpolatedTime <= 0.5F) {
                float startInterpolation = MaterialProgressDrawable.interpolator.getInterpolation(interpolatedTime / 0.5F);
                float startTrim = startingStartTrim + (MaterialProgressDrawable.MAX_PROGRESS_ARC - minProgressArc) * startInterpolation;
                ring.setStartTrim(startTrim);
            }
            // Only the end trim moves in the second half; at time 0.75 the interpolator is again
            // fed 0.5.
            if (interpolatedTime > 0.5F) {
                float endInterpolation = MaterialProgressDrawable.interpolator.getInterpolation((interpolatedTime - 0.5F) / 0.5F);
                float endTrim = startingEndTrim + (MaterialProgressDrawable.MAX_PROGRESS_ARC - minProgressArc) * endInterpolation;
                ring.setEndTrim(endTrim);
            }
            float rotation = 0.25F * interpolatedTime + startingRotation;
            ring.setRotation(rotation);
            // rotationCount cycles 0 to 4, and 216 equals 1080 / 5, so each cycle ends where the
            // next begins: count 2 gives 432 and ends at 432 + 216 = 648, the offset for count 3.
            float rotationOffset = (drawable.rotationCount / 5F) * 1080F;
            float groupRotation = 216F * interpolatedTime + rotationOffset;
            drawable.setRotation(groupRotation);
        }
    }
}
