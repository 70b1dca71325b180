/*
 * A FrameLayout that reports once when its children have been drawn. A listener set through
 * setDisplayListenr is called right after the next dispatchDraw and then cleared, so later draws
 * do not call it again; setting a listener again arms it for one more call.
 */
package com.garvara.presentation.splash.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SplashView extends FrameLayout {
    OnDisplayListener displayListener = null;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the listener runs only once content is on the canvas.
        super.dispatchDraw(canvas);
        if (displayListener != null) {
            displayListener.onDisplay();
            displayListener = null; //execute once only
        }
    }

    public void setDisplayListenr(OnDisplayListener listener) {
        this.displayListener = listener;
    }

    public static interface OnDisplayListener{
        void onDisplay();
    }
}
