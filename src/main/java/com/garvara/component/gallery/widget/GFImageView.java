/*
 * Forwards the view's window lifecycle to one listener as plain attach and detach events, so the
 * listener sees balanced calls whether the view is attached for the first time, recycled or
 * temporarily detached. verifyDrawable and onDraw also consult the listener, which lets it own a
 * drawable the view does not hold.
 */
package com.garvara.component.gallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that hands its attach, detach, drawable checks and drawing to a listener, so an
 * image loader can keep its own drawable holder in step with the view.
 */
public class GFImageView extends ImageView {
    private OnImageViewListener listener;

    public GFImageView(Context context) {
        super(context);
    }

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A listener set while the view is already attached (a recycled grid cell) is attached at once.
     */
    public void setOnImageViewListener(OnImageViewListener listener) {
        // The old listener is detached first so it never stays attached after being replaced;
        // passing null just removes it.
        if (this.listener != null) {
            this.listener.onDetach();
        }
        this.listener = listener;
        // A non-null window token means the view is already attached, so no onAttachedToWindow
        // will come for the new listener.
        if (listener != null && getWindowToken() != null) {
            listener.onAttach();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetach();
        }
    }

    /**
     * A temporary detach, as during list recycling, is reported as a detach, and the matching
     * finish as an attach.
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (listener != null) {
            listener.onDetach();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (listener != null) {
            listener.onAttach();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // A drawable owned by the listener counts as the view's own, so its invalidations redraw
        // the view.
        return (listener != null && listener.verifyDrawable(dr)) || super.verifyDrawable(dr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The listener draws before the image view does, so its output lies under the image.
        if (listener != null) {
            listener.onDraw(canvas);
        }
        super.onDraw(canvas);
    }

    public interface OnImageViewListener {
        void onDetach();

        void onAttach();

        boolean verifyDrawable(Drawable dr);

        void onDraw(Canvas canvas);
    }
}
