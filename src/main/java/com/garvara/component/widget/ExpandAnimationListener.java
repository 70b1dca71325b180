/*
 * Connects an Animation to an ExpandableTextView. On start it sets the content text alpha to the
 * view's animationStartValue through a static helper. On end it clears the animation, lets the
 * view finish its state and notifies the optional expand-state listener with the content view.
 * Repeats are ignored.
 */
package com.garvara.component.widget;

import android.view.animation.Animation;

final class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView textView;

    ExpandAnimationListener(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        ExpandableTextView.setTextAlpha(textView.contentTextView,textView.animationStartValue);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clears the finished animation before calling finishAnimating, then reports expanded as the
        // inverse of collapsed.
        textView.clearAnimation();
        ExpandableTextView.finishAnimating(textView);
        // The listener is optional; with none set, the animation ends without a callback.
        if (textView.expandStateListener!=null){
            textView.expandStateListener.onExpandStateChanged(textView.contentTextView, !textView.collapsed);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
