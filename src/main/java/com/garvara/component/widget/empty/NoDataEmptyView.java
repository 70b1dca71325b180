/*
 * No-data panel that inflates its layout once, in the constructor, and reapplies stored settings
 * each time inflatedView runs. The setters for icon, message, background and button only record
 * values. EmptyContainer calls inflatedView when it shows this view, which is when those values
 * reach the icon, text and button. Each inflatedView call also makes the panel visible.
 */
package com.garvara.component.widget.empty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvara.ext.R;

/**
 * emptyview
 */
public class NoDataEmptyView extends FrameLayout {
    private ImageView icon = null;
    private TextView message = null;
    private Button button = null;

    /**
     * Guards the one-time layout inflation, so repeated inflatedView calls add no duplicate
     * layout.
     */
    private boolean inflated = false;

    /**
     * -1 means no icon was chosen. The setters only store values, and those values take effect on
     * the next inflatedView call, where a chosen icon takes the place of a set background.
     */
    private int iconRes = -1;
    private String messageText = null;
    private String buttonText = null;
    private OnClickListener buttonListener = null;

    private OnInflateListener inflateListener = null;

    /**
     * Background fields are set by setNoDataEmptyBackground, and 0 means none.
     */
    Drawable backgroundDrawable = null;
    ImageView backgroundIcon = null;
    int backgroundRes = 0;

    /**
     * Inflation happens here, before any setter can run, so settings take effect only on a later
     * inflatedView call.
     */
    public NoDataEmptyView(Context context) {
        super(context);
        inflatedView();
    }

    public NoDataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflatedView();
    }

    public NoDataEmptyView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        inflatedView();
    }

    public void inflatedView() {
        if (!inflated) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            this.addView(inflate(getContext(), R.layout.nodata_empty, null),
                    params);
            if (backgroundRes != 0) {
                backgroundIcon = (ImageView) this.findViewById(R.id.nodata_empty_icon);
                backgroundIcon.setImageDrawable(getResources().getDrawable(backgroundRes));
            }

            // The icon and the background image share one ImageView from the layout.
            icon = (ImageView) this.findViewById(R.id.nodata_empty_icon);
            // On out-of-memory the icon keeps the layout's own image.
            try {
                icon.setImageDrawable(getResources().getDrawable(
                        R.drawable.empty_data));
            } catch (OutOfMemoryError oom) {
                // fail to set drawable due to no enough memory
            }

            message = (TextView) this.findViewById(R.id.nodata_empty_msg);
            button = (Button) this.findViewById(R.id.nodata_empty_button);

            inflated = true;
            // During construction no listener is set yet, so setOnInflatedListener reports the
            // inflation instead.
            if (inflateListener != null) {
                inflateListener.onInflate(this);
            }
        }

        // Skipped if the layout lacks any of the three views.
        if (!(icon == null || message == null || button == null)) {
            if (backgroundRes != 0) {
                icon.setImageDrawable(getResources().getDrawable(backgroundRes));
            }
            // Applied after the background, so a chosen icon wins, and with -1 the background or
            // default image stays.
            if (iconRes != -1) {
                try {
                    icon.setImageResource(iconRes);
                } catch (OutOfMemoryError oom) {
                    //canceled img change due to no enough memory
                }
            }
            // A null message leaves the previous text in place.
            if (messageText != null) {
                message.setText(messageText);
            }

            // The button shows only once a listener is set, and its text is set at the same time
            // and may be null.
            if (buttonListener != null) {
                button.setText(buttonText);
                button.setOnClickListener(buttonListener);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }

        this.setVisibility(View.VISIBLE);
    }

    /**
     * Stored only, and shown on the next inflatedView call.
     */
    public void setIcon(int icon) {
        this.iconRes = icon;
    }

    public void setMessage(String message) {
        this.messageText = message;
    }

    public void setBtnOnClickListener(String buttontext,
                                      OnClickListener listener) {
        this.buttonText = buttontext;
        this.buttonListener = listener;
    }

    public Button getNoDataBtn() {
        return button;
    }

    public void setOnInflatedListener(OnInflateListener listener) {
        this.inflateListener = listener;
        // The constructor has inflated the layout already, so the listener hears of it now.
        if (inflated && listener != null) {
            listener.onInflate(this);
        }
    }

    /**
     * Stored only. 0 clears it, and a non-zero value replaces the icon on the next inflatedView
     * call unless setIcon chose one.
     */
    public void setNoDataEmptyBackground(int drawableRes) {
        this.backgroundRes = drawableRes;
    }

    public interface OnInflateListener {
        void onInflate(NoDataEmptyView noDataEmptyView);
    }

    public ImageView getNoDataIcon(){
    	return icon;
    }
    
}
