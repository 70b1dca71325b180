/*
 * Lets ObjectAnimator read and write a RainbowSpan's horizontal offset, mapping the property's get
 * and set onto the span's getter and setter.
 */
package com.garvara.presentation.splash.widget;

import android.util.Property;

final class TranslateXProperty extends Property<RainbowTextView.RainbowSpan, Float> {
    TranslateXProperty(Class type, String name) {
        super(type, name);
    }

    public final void set(RainbowTextView.RainbowSpan object, Float value) {
        object.setTranslateXPercentage(value);
    }

    public final Float get(RainbowTextView.RainbowSpan object) {
        return object.getTranslateXPercentage();
    }
}
