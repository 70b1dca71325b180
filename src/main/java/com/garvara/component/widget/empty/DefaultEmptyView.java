/*
 * Empty-state panel that inflates a fixed layout with an icon and a message. Callers can then swap
 * the icon, set a message that falls back to a default, or replace the whole content with another
 * view.
 */
package com.garvara.component.widget.empty;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvara.ext.R;

public class DefaultEmptyView extends FrameLayout {
    private ImageView icon;
    private TextView message;

    private CharSequence defaultMessage;

    /**
     * Only 1 is a valid type, and it starts there, so setType(1) changes nothing.
     */
    private int type = 1;

    public DefaultEmptyView(Context context) {
        super(context);

        initViews();
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public DefaultEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(inflate(getContext(), R.layout.default_empty, null), params);

        this.icon = (ImageView) this.findViewById(R.id.empty_icon);
        // If decoding the drawable runs out of memory, the icon keeps whatever the layout gave it
        // instead of crashing.
        try {
            this.icon.setImageDrawable(getResources().getDrawable(R.drawable.default_bg_log));
        } catch (OutOfMemoryError oom) {
            // fail to set drawable due to no enough memory
        }
        this.message = (TextView) this.findViewById(R.id.empty_msg);
    }

    /**
     * After this the icon and message views are no longer children, yet setIcon and setMessage
     * still write to them.
     */
    public void setContentView(View view) {
        this.removeAllViews();
        this.addView(view);
    }

    public void setType(int type) {
        // Any value other than 1 ends in IllegalStateException.
        if (this.type != type) {
            this.type = type;

            switch (this.type) {
                case 1:
                    this.icon.setVisibility(View.VISIBLE);
                    break;
                default:
                    throw new IllegalStateException("Unknown type " + this.type);
            }
        }
    }
    public int getType() {
        return type;
    }

    public void setIcon(int resId) {
        this.icon.setImageResource(resId);
    }

    public void setMessage(int resId) {
        setMessage(getResources().getText(resId));
    }

    public void setMessage(CharSequence msg) {
        // A null or empty message falls back to the default, which may itself still be null.
        this.message.setText(TextUtils.isEmpty(msg) ? defaultMessage : msg);
    }

    public void setDefaultMessage(int resId) {
        setDefaultMessage(getResources().getText(resId));
    }

    public void setDefaultMessage(CharSequence msg) {
        this.defaultMessage = msg;
        // The default is shown only while the view has no text, so a message set earlier is kept.
        if (TextUtils.isEmpty(this.message.getText())) {
            this.message.setText(msg);
        }
    }
}
