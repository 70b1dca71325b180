/*
 * Draws a TextView's text with a color gradient that slides sideways over time. render() wraps the
 * current text in a RainbowSpan, and an ObjectAnimator drives the span's offset through
 * TranslateXProperty. On each frame RainbowUpdateListener sets the same spannable again, so the
 * view redraws and the span's updateDrawState rebuilds the shader matrix from the new offset. The
 * animator is kept in one field so that a later render() or detaching from the window can cancel
 * it.
 */
package com.garvara.presentation.splash.widget;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.garvara.R;

public class RainbowTextView extends TextView {
    /**
     * Shared by all instances; it maps the animated float onto RainbowSpan.translateXPercentage,
     * and the name string only labels the property.
     */
    private static final Property<RainbowSpan, Float> TRANSLATE_PROPERTY = new TranslateXProperty(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY");
    /**
     * Animator from the latest render(), or null before the first call; kept so it can be
     * cancelled.
     */
    private ObjectAnimator translate;

    public RainbowTextView(Context context) {
        super(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the current text in one span and animates its offset from 0 to 100 over 180 s,
     * repeating until the next render() or until the view leaves its window. Text set afterwards
     * through setText(CharSequence) is not covered by the span.
     */
    public void render() {
        String textStr = getText().toString();
        RainbowSpan span = new RainbowSpan(getContext());
        SpannableString text = new SpannableString(textStr);
        text.setSpan(span, 0, 0 + textStr.length(), 0);

        // The animator repeats forever, so without this cancel an earlier one would keep setting
        // its own older spannable alongside the new one.
        if (translate != null) {
            translate.cancel();
        }
        translate = ObjectAnimator.ofFloat(span, TRANSLATE_PROPERTY, 0, 100f);
        translate.setEvaluator(new FloatEvaluator());
        // Changing the offset alone does not redraw anything; this listener's setText on each
        // frame is what makes the new offset visible.
        translate.addUpdateListener(new RainbowUpdateListener(this, text));
        translate.setInterpolator(new LinearInterpolator());
        translate.setDuration(180000);
        translate.setRepeatCount(ValueAnimator.INFINITE);
        translate.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it no longer calls setText once the view is off screen.
        if (translate != null) {
            translate.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Character style whose paint shader is a mirrored gradient, rotated to run horizontally and
     * shifted by translateXPercentage times the gradient length.
     */
    static final class RainbowSpan extends CharacterStyle implements UpdateAppearance
    {
        private final int[] colors;
        private Shader shader = null;
        private Matrix matrix = new Matrix();
        private float translateXPercentage = 0;

        public RainbowSpan(Context context) {
            colors = context.getResources().getIntArray(R.array.rainbow);
        }

        public final void setTranslateXPercentage(float percentage) {
            this.translateXPercentage = percentage;
        }

        public final float getTranslateXPercentage() {
            return translateXPercentage;
        }

        @Override
        public final void updateDrawState(TextPaint tp) {
            tp.setStyle(Paint.Style.FILL);

            // The gradient is one text size long per color; for example, a 40 px text size with 7
            // colors gives a 280 px gradient.
            float width = tp.getTextSize() * colors.length;
            if (shader == null) {
                // Created on the first draw and reused afterwards; MIRROR tiling repeats the
                // colors back and forth past the gradient's end, so any shift still has colors to
                // show.
                shader = new LinearGradient(0, 0, 0, width, colors, null, Shader.TileMode.MIRROR);
            }

            matrix.reset();
            // The gradient is built top to bottom, and a 90-degree rotation turns it to run along
            // x.
            matrix.setRotate(90);
            // Applied after the rotation, so it moves along screen x; with the 280 px example an
            // offset of 100 shifts the gradient by 28000 px.
            matrix.postTranslate(translateXPercentage * width, 0);
            shader.setLocalMatrix(matrix);
            tp.setShader(shader);
        }
    }
}
