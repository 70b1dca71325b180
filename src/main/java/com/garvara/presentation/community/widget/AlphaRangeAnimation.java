/*
 * Linearly fades the alpha of the swipe view's progress drawable from startAlpha to endAlpha as
 * the animation runs, writing the value on every frame.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class AlphaRangeAnimation extends Animation {

    final ObservableSwipeRefreshListView view;
    final int startAlpha;
    final int endAlpha;

    AlphaRangeAnimation(ObservableSwipeRefreshListView view, int startAlpha, int endAlpha) {
        this.view = view;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    /**
     * The fraction is cast to int after interpolation, so it truncates: from 76 to 255 at time 0.5
     * gives 76 + 179 * 0.5 = 165.5, set as 165.
     */
    public void applyTransformation(float interpolatedTime, Transformation t) {
        view.progress.setAlpha((int) (startAlpha + ((endAlpha - startAlpha)
                * interpolatedTime)));
    }
}
