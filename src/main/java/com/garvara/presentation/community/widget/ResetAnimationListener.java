/*
 * When the animation ends, calls changeViewAlpha on the swipe view, but only if its scale flag is
 * false; the start and repeat callbacks do nothing.
 */
package com.garvara.presentation.community.widget;

import android.view.animation.Animation;

final class ResetAnimationListener implements Animation.AnimationListener {

    final ObservableSwipeRefreshListView view;

    ResetAnimationListener(ObservableSwipeRefreshListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!view.scale) {
            view.changeViewAlpha();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }
}
