/*
 * Each frame hands the interpolated time to the swipe view's moveToStart.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class RefreshMoveAnimation extends Animation {

    final ObservableSwipeRefreshListView view;

    RefreshMoveAnimation(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        view.moveToStart(interpolatedTime);
    }
}
