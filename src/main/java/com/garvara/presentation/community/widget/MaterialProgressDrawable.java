/*
 * Draws a stroked arc and, optionally, a triangular arrow at the arc's end. Ring holds the arc's
 * start, end and rotation in fractions of a full turn and turns them into degrees at draw time. An
 * infinite Animation started on the parent view drives the frames, and the static helpers fade the
 * color and sweep a partial arc shut, interpolating from the starting values Ring stores. start
 * and stop set those stored values.
 */
package com.garvara.presentation.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 下拉刷新圆圈中转动的进度环，可带箭头（Material风格）
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {
    static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Sizes are in dp and are multiplied by screen density in the constructor.
     */
    private static final int CIRCLE_DIAMETER = 40;
    private static final float CENTER_RADIUS = 8.75f;
    private static final float STROKE_WIDTH = 2.5f;
    private static final int ARROW_WIDTH = 10;
    private static final int ARROW_HEIGHT = 5;
    private static final float ARROW_OFFSET_ANGLE = 5;
    /**
     * One full cycle in milliseconds; start halves it for the finishing pass.
     */
    static final int ANIMATION_DURATION = 1332;
    private static final float COLOR_START_DELAY_OFFSET = 0.75f;
    static final float MAX_PROGRESS_ARC = .8f;

    private final Ring ring;
    private final View parent;
    private final Animation animation;
    private final int size;
    /**
     * Rotation of the whole canvas in degrees, separate from Ring.rotation, which is in turns.
     */
    private float rotation;
    float rotationCount;
    boolean finishing;

    public MaterialProgressDrawable(Context context, View parent, int... colors) {
        this.parent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        // Example: density 2 gives an 80 px drawable, centerRadius 17.5 and strokeInset 40 - 17.5
        // = 22.5, so the inset bounds form a 35 px square whose arc has radius 17.5.
        size = (int) (CIRCLE_DIAMETER * density);
        ring = new Ring(new DrawableCallback(this));
        // At least one color is required, because setColorIndex(0) reads colors[0].
        ring.colors = colors;
        ring.setColorIndex(0);
        ring.strokeWidth = STROKE_WIDTH * density;
        ring.paint.setStrokeWidth(ring.strokeWidth);
        ring.centerRadius = CENTER_RADIUS * density;
        ring.arrowWidth = (int) (ARROW_WIDTH * density);
        ring.arrowHeight = (int) (ARROW_HEIGHT * density);
        ring.strokeInset = size / 2f - ring.centerRadius;

        animation = new ProgressRingAnimation(this, ring);
        // Repeats until stop clears the parent's animation.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new RingAnimationListener(this, ring));
    }

    public void showArrow(boolean show) {
        ring.setShowArrow(show);
    }

    public void setArrowScale(float scale) {
        ring.arrowScale = scale;
        invalidateSelf();
    }

    public void setStartEndTrim(float startAngle, float endAngle) {
        ring.setStartTrim(startAngle);
        ring.setEndTrim(endAngle);
    }

    public void setProgressRotation(float rotation) {
        ring.setRotation(rotation);
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public void draw(Canvas c) {
        Rect bounds = getBounds();
        // restoreToCount undoes both this rotation and the extra rotation that Ring.draw applies
        // for the arrow.
        int saveCount = c.save();
        c.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.draw(c, bounds);
        c.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        ring.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return ring.alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ring.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // True from the animation's first frame until it has ended.
        return animation.hasStarted() && !animation.hasEnded();
    }

    /**
     * 已显示部分圆环时先用半个周期收尾，再开始正常的转动
     */
    @Override
    public void start() {
        // Rewinds the animation so it can be started again.
        animation.reset();
        // Captures the current trims and rotation, so a finishing pass begins from what is on
        // screen.
        ring.storeOriginals();
        // Unequal trims mean a partial arc is showing, as after a pull, so it is first swept shut
        // in half a cycle (666 ms).
        if (ring.getEndTrim() != ring.getStartTrim()) {
            finishing = true;
            animation.setDuration(ANIMATION_DURATION / 2);
        } else {
            ring.setColorIndex(0);
            // With nothing showing, the cycle starts from a zero arc and the first color.
            ring.resetOriginals();
            animation.setDuration(ANIMATION_DURATION);
        }
        parent.startAnimation(animation);
    }

    @Override
    public void stop() {
        // The parent's animation is cleared first; then rotation, arrow, color and trims return to
        // their starting values, leaving an empty arc.
        parent.clearAnimation();
        setRotation(0);
        ring.setShowArrow(false);
        ring.setColorIndex(0);
        ring.resetOriginals();
    }

    static float getMinProgressArc(Ring ring) {
        // applyFinishTranslation keeps this gap between start and end, so the arc shrinks to a
        // sliver instead of vanishing.
        return (float) Math.toRadians(ring.strokeWidth / (2 * Math.PI * ring.centerRadius));
    }

    /**
     * 周期最后四分之一由当前颜色渐变到下一个颜色
     */
    static void updateRingColor(float interpolatedTime, Ring ring) {
        if (interpolatedTime > COLOR_START_DELAY_OFFSET) {
            // Example: interpolatedTime 0.875 gives (0.875 - 0.75) / 0.25 = 0.5, halfway to the
            // next color; below 0.75 currentColor is left as it is.
            float fraction = (interpolatedTime - COLOR_START_DELAY_OFFSET) / (1.0f - COLOR_START_DELAY_OFFSET);
            ring.currentColor = evaluateColor(fraction, ring.colors[ring.colorIndex], ring.getNextColor());
        }
    }

    static void applyFinishTranslation(float interpolatedTime, Ring ring) {
        updateRingColor(interpolatedTime, ring);
        // Rounds up in steps of MAX_PROGRESS_ARC: a starting rotation of 0.3 gives floor(0.375) +
        // 1 = 1, so over the pass the rotation moves from 0.3 to 1.
        float targetRotation = (float) (Math.floor(ring.getStartingRotation() / MAX_PROGRESS_ARC) + 1f);
        float minProgressArc = getMinProgressArc(ring);
        // The start moves toward the fixed end and stops one minimum arc short at interpolatedTime
        // 1.
        float startTrim = ring.getStartingStartTrim()
                + (ring.getStartingEndTrim() - minProgressArc - ring.getStartingStartTrim()) * interpolatedTime;
        ring.setStartTrim(startTrim);
        ring.setEndTrim(ring.getStartingEndTrim());
        ring.setRotation(ring.getStartingRotation() + ((targetRotation - ring.getStartingRotation()) * interpolatedTime));
    }

    private static int evaluateColor(float fraction, int start, int end) {
        // Each channel is interpolated separately and truncated: red from 0 to 255 at fraction 0.5
        // gives 127; a falling channel works as well, since its difference is negative.
        int a = (start >> 24) & 0xff;
        int r = (start >> 16) & 0xff;
        int g = (start >> 8) & 0xff;
        int b = start & 0xff;
        return ((a + (int) (fraction * (((end >> 24) & 0xff) - a))) << 24)
                | ((r + (int) (fraction * (((end >> 16) & 0xff) - r))) << 16)
                | ((g + (int) (fraction * (((end >> 8) & 0xff) - g))) << 8)
                | (b + (int) (fraction * ((end & 0xff) - b)));
    }

    /**
     * 进度环：起止位置和旋转都以圈为单位
     */
    static class Ring {
        /**
         * Reused on every draw, so no rectangle is allocated per frame.
         */
        final RectF tempBounds = new RectF();
        final Paint paint = new Paint();
        final Paint arrowPaint = new Paint();
        /**
         * Every setter below asks for a redraw through this callback.
         */
        final Callback callback;
        float startTrim;
        float endTrim;
        float rotation;
        float strokeWidth;
        float strokeInset;
        float centerRadius;
        float arrowScale;
        int arrowWidth;
        int arrowHeight;
        int alpha = 255;
        int[] colors;
        int colorIndex;
        /**
         * The color drawn this frame; it drifts from colors[colorIndex] toward the next color
         * during the last quarter of a cycle.
         */
        int currentColor;
        boolean showArrow;
        Path arrow;
        /**
         * Captured by storeOriginals; applyFinishTranslation interpolates from these values.
         */
        private float startingStartTrim;
        private float startingEndTrim;
        private float startingRotation;

        Ring(Callback callback) {
            this.callback = callback;
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            arrowPaint.setStyle(Paint.Style.FILL);
            arrowPaint.setAntiAlias(true);
        }

        void draw(Canvas c, Rect bounds) {
            tempBounds.set(bounds);
            tempBounds.inset(strokeInset, strokeInset);
            // Example: startTrim 0, endTrim 0.5 and rotation 0.25 give a startAngle of 90 and a
            // sweep of 180 degrees.
            float startAngle = (startTrim + rotation) * 360;
            float sweepAngle = (endTrim + rotation) * 360 - startAngle;
            paint.setColor(currentColor);
            // Alpha is set after the color, because setColor also replaces the paint's alpha.
            paint.setAlpha(alpha);
            c.drawArc(tempBounds, startAngle, sweepAngle, false, paint);
            if (showArrow) {
                // The path is created once and reset on later frames.
                if (arrow == null) {
                    arrow = new Path();
                    arrow.setFillType(Path.FillType.EVEN_ODD);
                } else {
                    arrow.reset();
                }
                // strokeInset is truncated before halving: 22.5 becomes 22, 22 / 2 = 11, and that
                // is multiplied by arrowScale.
                float inset = (int) strokeInset / 2 * arrowScale;
                float x = centerRadius + bounds.exactCenterX();
                float y = bounds.exactCenterY();
                arrow.moveTo(0, 0);
                arrow.lineTo(arrowWidth * arrowScale, 0);
                arrow.lineTo(arrowWidth * arrowScale / 2, arrowHeight * arrowScale);
                // Before rotation the triangle sits on the ring at angle 0, centerRadius to the
                // right of center, shifted left by inset.
                arrow.offset(x - inset, y);
                arrow.close();
                arrowPaint.setColor(currentColor);
                arrowPaint.setAlpha(alpha);
                // Rotating the canvas carries the arrow to the arc's end, 5 degrees back; the
                // rotation stays in effect until the caller restores the canvas.
                c.rotate(startAngle + sweepAngle - ARROW_OFFSET_ANGLE, bounds.exactCenterX(), bounds.exactCenterY());
                c.drawPath(arrow, arrowPaint);
            }
        }

        void setColorIndex(int index) {
            colorIndex = index;
            currentColor = colors[colorIndex];
        }

        int getNextColor() {
            // Wraps around: with three colors, index 2 is followed by index 0.
            return colors[(colorIndex + 1) % colors.length];
        }

        void goToNextColor() {
            setColorIndex((colorIndex + 1) % colors.length);
        }

        void setStartTrim(float startTrim) {
            this.startTrim = startTrim;
            callback.invalidateDrawable(null);
        }

        void setEndTrim(float endTrim) {
            this.endTrim = endTrim;
            callback.invalidateDrawable(null);
        }

        void setRotation(float rotation) {
            this.rotation = rotation;
            callback.invalidateDrawable(null);
        }

        void setShowArrow(boolean show) {
            // Requests a redraw only when the value actually changes.
            if (showArrow != show) {
                showArrow = show;
                callback.invalidateDrawable(null);
            }
        }

        float getStartTrim() {
            return startTrim;
        }

        float getEndTrim() {
            return endTrim;
        }

        float getStartingStartTrim() {
            return startingStartTrim;
        }

        float getStartingEndTrim() {
            return startingEndTrim;
        }

        float getStartingRotation() {
            return startingRotation;
        }

        /**
         * 记下当前位置，作为下一个动画周期的起点
         */
        void storeOriginals() {
            startingStartTrim = startTrim;
            startingEndTrim = endTrim;
            startingRotation = rotation;
        }

        void resetOriginals() {
            // Zeroes both the stored and the live values, so the next start sees equal trims and
            // takes the full-cycle path.
            startingStartTrim = 0;
            startingEndTrim = 0;
            startingRotation = 0;
            setStartTrim(0);
            setEndTrim(0);
            setRotation(0);
        }
    }
}
