/*
 * Feeds the animation's interpolated time straight into the swipe view's animation progress,
 * running it from 0 to 1.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ProgressAnimation extends Animation {

    final ObservableSwipeRefreshListView view;

    ProgressAnimation(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        view.setAnimationProgress(interpolatedTime);
    }
};
