package com.garvara.presentation.community.widget;

import rx.functions.Action1;

/**
 * Applies a requested refreshing state to the swipe view on the thread it is delivered on.
 */
final class SwipeRefreshingAction implements Action1<Boolean> {

    final ObservableSwipeRefreshListView view;

    SwipeRefreshingAction(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    @Override
    public void call(Boolean refreshing) {
        // Only a switch from not refreshing to refreshing is animated here; turning it off, or
        // repeating the current state, goes to setRefreshingState.
        if (refreshing && view.refreshing != refreshing) {
            view.refreshing = refreshing;
            int endTarget;
            if (!view.usingCustomStart) {
                // Without a custom start the final offset is measured from the original top: 64
                // with an original top of -40 gives 24.
                endTarget = (int) (view.spinnerFinalOffset + view.originalOffsetTop);
            } else {
                endTarget = (int) (view.spinnerFinalOffset);
            }
            // The circle is moved by the difference from its current top; from -40 to 24 that is
            // 64.
            view.setTargetOffsetTopAndBottom(endTarget - view.currentTargetOffsetTop, true /* requires update */);
            // prepareScaleUp is called before the scale-up starts, and refreshAnimationListener is
            // given to that animation.
            view.prepareScaleUp();
            view.startScaleUpAnimation(view.refreshAnimationListener);
        } else {
            view.setRefreshingState(refreshing);
        }
    }
}
