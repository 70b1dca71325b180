/*
 * Animator callback that redraws a RainbowTextView on every frame by setting the same
 * span-carrying text again, so the span's updated offset is drawn.
 */
package com.garvara.presentation.splash.widget;

import android.animation.ValueAnimator;
import android.text.SpannableString;

final class RainbowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RainbowTextView textView;
    final SpannableString text;

    RainbowUpdateListener(RainbowTextView view, SpannableString string) {
        textView = view;
        text = string;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        textView.setText(text);
    }
}
