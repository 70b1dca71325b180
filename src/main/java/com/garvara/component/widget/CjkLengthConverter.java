/*
 * Measures text length in display units where each CJK-type character counts as two and every
 * other character as one. convert turns a character range into units, and reverse turns a unit
 * count back into a character count. Both accept their two bounds in either order.
 */
package com.garvara.component.widget;

final class CjkLengthConverter implements ExtendEditText.LengthConverter {
    // CJK ideographs, punctuation and full-width forms count as two
    private static boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    @Override
    public final int convert(CharSequence text, int start, int end) {
        // Each character in [smaller, bigger) adds one extra unit if it is CJK, so "a中b" from 0 to
        // 3 gives 3 + 1 = 4.
        int smaller = start>end?end:start;
        int bigger = start>end?start:end;
        int cjkCount = 0;
        // The scan stops at the end of the text, but the span itself is not clipped.
        for (int i = smaller; i < bigger && i < text.length(); i++){
            if (isCjkChar(text.charAt(i))) cjkCount++;
        }
        return bigger - smaller + cjkCount;
    }

    @Override
    public final int reverse(CharSequence text, int position, int length) {
        int smaller = position>length?length:position;
        int bigger = position>length?position:length;
        int cjkCount = 0;

        // Walks forward until the absolute index plus the CJK count reaches bigger. For example,
        // "ab中" with bounds 0 and 2 stops at i = 2 (2 + 1 >= 2) and returns 2. It returns 0 if the
        // text ends first.
        for (int i = smaller; i < text.length(); i++) {
            if (isCjkChar(text.charAt(i))) cjkCount++;
            if (i + cjkCount >= bigger) {
                return i - smaller;
            }
        }
        return 0;
    }
}
