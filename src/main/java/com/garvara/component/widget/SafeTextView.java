/*
 * Guards TextView.setText by retrying without styling when the styled text throws during setup.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows text it cannot lay out with its spans as plain text instead of failing.
 */
public class SafeTextView extends TextView {

    public SafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            // toString drops all spans, so the retry lays out the bare characters; only
            // IndexOutOfBoundsException is caught.
            super.setText(text.toString(), type);
        }
    }
}
