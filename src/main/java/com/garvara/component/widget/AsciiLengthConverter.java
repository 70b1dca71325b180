/*
 * Measures text length as one unit per character: both methods return the absolute difference of
 * their two int arguments and never read the text.
 */
package com.garvara.component.widget;

final class AsciiLengthConverter implements ExtendEditText.LengthConverter {
    @Override
    public final int convert(CharSequence text, int start, int end) {
        int i = end - start;
        return  i<0 ? -i : i;
    }

    @Override
    public final int reverse(CharSequence text, int position, int length) {
        int i = position - length;
        return i < 0?-i : i;
    }
}
