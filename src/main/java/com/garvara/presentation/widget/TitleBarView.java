/*
 * Turns plain clicks into single clicks plus a double-tap signal. Every click reaches the stored
 * listener, and the second of two clicks inside the system double-tap timeout also calls the
 * double-tap listener.
 */
package com.garvara.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 解决2次点击，1次双击事件
 *
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    private OnClickListener click;

    public TitleBarView(Context context) {
        super(context);
        // The view registers itself as the real listener, because the override below only stores
        // the caller's listener.
        super.setOnClickListener(this);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnClickListener(this);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    private long lastClickTime;
    public OnDoubleTapListener doubleTapListener;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Zero means no first click is pending. The second click always resets it. With a 300 ms
        // timeout, clicks at 1000 and 1200 fire a double tap. Clicks at 1000 and 1500 do not, and
        // a click at 1600 then starts a new pair.
        if(lastClickTime == 0) {
            lastClickTime = currentTime;
        } else {
            if(Math.abs(currentTime - lastClickTime) < ViewConfiguration.getDoubleTapTimeout()) {
                if(doubleTapListener != null) {
                    doubleTapListener.onDoubleTap();
                }
            }
            lastClickTime = 0;
        }

        if(click != null) {
            click.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        if(!isClickable()) {
            setClickable(true);
        }
        click = listener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        if(!isClickable()) {
            setClickable(true);
        }
        doubleTapListener = listener;
    }

    /**
     * 双击监听
     */
    public interface OnDoubleTapListener {
        boolean onDoubleTap();
    }
}
