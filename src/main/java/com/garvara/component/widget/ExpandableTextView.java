/*
 * setText marks the view for a fresh measure. The next onMeasure measures the full text; if it
 * runs past the line limit, it records the full text height, clamps to the limit, shows the toggle
 * and records the collapsed height. A click then animates the layout height between that collapsed
 * height and one that fits all the text, while onInterceptTouchEvent keeps taps from the children
 * as long as animating is set.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvara.R;

/**
 * 超过maxCollapsedLines行的文字先折叠显示，点击文字或展开按钮时带动画展开/收起
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;
    private static final int ANIMATION_DURATION = 300;
    private static final float ANIMATION_ALPHA_START = 0.7f;

    TextView contentTextView;
    private TextView toggleView;
    /**
     * Text alpha at the start of each animation, rising to 1 by its end.
     */
    float animationStartValue = ANIMATION_ALPHA_START;
    boolean collapsed = true;
    /**
     * Subtracted from the animated height to give the text view's max height.
     */
    int textBottomMargin;
    OnExpandStateChangeListener expandStateListener;
    /**
     * Set by setText and cleared by the next onMeasure, so the two-pass measure runs once for each
     * new text.
     */
    private boolean relayout;
    private boolean animating;
    /**
     * Height of the whole view when collapsed, recorded in onMeasure and used as the collapse
     * target.
     */
    private int collapsedHeight;
    /**
     * Full text height including the text view's compound padding; the expand target is derived
     * from it.
     */
    private int textHeightWithMaxLines;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentTextView = new TextView(context);
        contentTextView.setTextColor(getResources().getColor(R.color.community_item_text));
        contentTextView.setOnClickListener(this);
        addView(contentTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setText(R.string.expandable_text_expand);
        toggleView.setTextColor(getResources().getColor(R.color.community_item_link));
        toggleView.setOnClickListener(this);
        toggleView.setVisibility(GONE);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    /**
     * 设置新文字时回到折叠状态并重新测量；空文字时隐藏
     */
    public void setText(CharSequence text) {
        relayout = true;
        collapsed = true;
        animating = false;
        clearAnimation();
        // The fixed height left by an animation is dropped so the view can size itself to the new
        // text.
        if (getLayoutParams() != null) {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        contentTextView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        requestLayout();
    }

    public CharSequence getText() {
        return contentTextView.getText();
    }

    @Override
    public void onClick(View view) {
        // Text that fits within the limit has no toggle, so taps on it do nothing.
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        toggleView.setText(collapsed ? R.string.expandable_text_expand : R.string.expandable_text_collapse);
        animating = true;
        Animation animation;
        if (collapsed) {
            // Collapse returns to the height recorded at measure time.
            animation = new ExpandCollapseAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Expand grows the view by the hidden part of the text: with the view at 120, the text
            // view at 60 and the full text at 140, the target is 120 + 140 - 60 = 200.
            animation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + textHeightWithMaxLines - contentTextView.getHeight());
        }
        // Fill-after keeps the final height once the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new ExpandAnimationListener(this));
        // Clearing first cancels an animation still running from a quick second tap.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 动画过程中不让子View处理点击
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a new text, or while hidden, measuring is ordinary, which lets the animated
        // height stand.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        // Unlimited lines first, so getLineCount reports the whole text.
        contentTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Short text stays fully shown and the toggle stays hidden.
        if (contentTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        // 全部文字的高度，展开动画的目标
        textHeightWithMaxLines = contentTextView.getLayout().getLineTop(contentTextView.getLineCount())
                + contentTextView.getCompoundPaddingTop() + contentTextView.getCompoundPaddingBottom();
        // An expanded view keeps all its lines; only a collapsed one is clamped.
        if (collapsed) {
            contentTextView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleView.setVisibility(VISIBLE);
        // Second measure, with the clamp and the toggle, giving the collapsed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            contentTextView.post(new ExpandOffsetRunnable(this));
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * 动画开始时文字的透明度
     */
    static void setTextAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * 动画结束
     */
    static void finishAnimating(ExpandableTextView view) {
        // Clearing the flag lets onInterceptTouchEvent pass touches to the children again.
        view.animating = false;
    }

    static final class ExpandCollapseAnimation extends Animation {
        private final ExpandableTextView target;
        private final int startHeight;
        private final int endHeight;

        ExpandCollapseAnimation(ExpandableTextView target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(ANIMATION_DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear from the start height to the end height: from 120 to 200, t 0.5 gives 160,
            // with text alpha 0.7 + 0.5 × 0.3 = 0.85.
            int newHeight = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
            target.contentTextView.setMaxHeight(newHeight - target.textBottomMargin);
            target.contentTextView.setAlpha(target.animationStartValue + interpolatedTime * (1.0f - target.animationStartValue));
            // Setting the layout params height each frame and requesting layout is what resizes
            // the view; willChangeBounds tells the framework that the bounds move.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
