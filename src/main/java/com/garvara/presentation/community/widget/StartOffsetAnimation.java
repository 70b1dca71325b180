/*
 * Shrinks the animation progress from startingScale down to 0 while moving the circle back to its
 * start; startingScale 0.8 at time 0.25 gives 0.6.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class StartOffsetAnimation extends Animation {

    final ObservableSwipeRefreshListView view;

    StartOffsetAnimation(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        float targetPercentage = view.startingScale + (-view.startingScale * interpolatedTime);
        view.setAnimationProgress(targetPercentage);
        view.moveToStart(interpolatedTime);
    }
}
