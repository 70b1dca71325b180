package com.garvara.presentation.community.widget;

import android.view.animation.Animation;

/**
 * Decides what follows the spinner's scale or move animation.
 */
final class SwipeEndAnimationListener implements Animation.AnimationListener {

    final ObservableSwipeRefreshListView view;

    SwipeEndAnimationListener(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // While refreshing, the spinner is made fully opaque and started, the listener is told
        // only when notifyRefresh is set and a listener exists, and the circle's resting top is
        // recorded for later offset deltas.
        if (view.refreshing) {
            // Make sure the progress view is fully visible
            view.progress.setAlpha(ObservableSwipeRefreshListView.MAX_ALPHA);
            view.progress.start();
            if (view.notifyRefresh && view.refreshListener != null) {
                view.refreshListener.onRefresh();
            }
            view.currentTargetOffsetTop = view.circleView.getTop();
        } else {
            // Not refreshing means the animation closed the spinner, so the view is reset.
            view.reset();
        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
