/*
 * setMaxLength installs the only input filter, an inner LengthFilter that measures the existing
 * and incoming text through lengthConverter and trims whatever would pass the limit. onKeyPreIme
 * watches for Back being released before the input method takes it.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText with a length limit measured by a LengthConverter (one unit a character by default):
 * input past the limit is cut and the LimitListener told. Back pressed while the soft keyboard is
 * up is reported to the OnBackInSoftInputHiddenListener.
 */
public class ExtendEditText extends EditText {
    private LengthConverter lengthConverter = new AsciiLengthConverter();
    private LimitListener limitListener;
    private OnBackInSoftInputHiddenListener backListener;

    public ExtendEditText(Context context) {
        super(context);
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any filters set before, including ones from XML.
        setFilters(new InputFilter[]{new LengthFilter(maxLength)});
    }

    public void setLimitListener(LimitListener limitListener) {
        this.limitListener = limitListener;
    }

    public void setOnBackInSoftInputHiddenListener(OnBackInSoftInputHiddenListener listener) {
        this.backListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.onBack();
        }
        // The event still goes on to super, so the listener only observes Back and does not
        // consume it.
        return super.onKeyPreIme(keyCode, event);
    }

    private final class LengthFilter implements InputFilter {
        private final int maxLength;

        LengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // kept is the length that survives the edit: the whole destination minus the range
            // being replaced.
            int kept = lengthConverter.convert(dest, 0, dest.length()) - lengthConverter.convert(dest, dstart, dend);
            int room = maxLength - kept;
            if (lengthConverter.convert(source, start, end) <= room) {
                // null tells the framework to accept source as typed.
                return null;
            }
            if (limitListener != null) {
                // Called on every trimmed or rejected edit, not just the first.
                limitListener.onMaxLengthReached(maxLength);
            }
            if (room <= 0) {
                return "";
            }
            // reverse turns the remaining room into a character count: with one unit a character,
            // 6 kept of a max of 8 and "xyz" pasted gives room 2 and keeps "xy".
            return source.subSequence(start, start + lengthConverter.reverse(source.subSequence(start, end), 0, room));
        }
    }

    public interface LimitListener {
        void onMaxLengthReached(int maxLength);
    }

    public interface OnBackInSoftInputHiddenListener {
        void onBack();
    }

    /**
     * Measures text in limit units; reverse gives how many characters from position fit in length
     * units.
     */
    public interface LengthConverter {
        int convert(CharSequence text, int start, int end);

        int reverse(CharSequence text, int position, int length);
    }
}
