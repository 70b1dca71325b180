/*
 * Runs the swipe view's animation progress backwards from 1 to 0; at time 0.3 the progress is set
 * to 0.7.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ReverseProgressAnimation extends Animation {

    final ObservableSwipeRefreshListView view;

    ReverseProgressAnimation(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        view.setAnimationProgress(1 - interpolatedTime);
    }
};
