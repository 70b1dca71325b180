/*
 * Slides the spinner circle from its recorded starting top to the final spinner offset and shrinks
 * the arrow from full size to nothing.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ScrollBackAnimation extends Animation {

    final ObservableSwipeRefreshListView view;

    ScrollBackAnimation(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        int endTarget;
        if (!view.usingCustomStart) {
            endTarget = (int) (view.spinnerFinalOffset - Math.abs(view.originalOffsetTop));
        } else {
            endTarget = (int) view.spinnerFinalOffset;
        }
        // Linear from view.from to endTarget: from 0 toward 64 at time 0.5 gives 32.
        int targetTop = (view.from + (int) ((endTarget - view.from) * interpolatedTime));
        // setTargetOffsetTopAndBottom takes a delta, so the current top is subtracted: a target of
        // 32 with the circle at 20 moves it by 12.
        int offset = targetTop - view.circleView.getTop();
        view.setTargetOffsetTopAndBottom(offset, false /* requires update */);
        view.progress.setArrowScale(1 - interpolatedTime);
    }
}
