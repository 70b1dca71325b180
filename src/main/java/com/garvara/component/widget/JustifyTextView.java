/*
 * Draws the text itself without calling TextView's drawing, reusing the layout's line breaks. Each
 * line except the last, and except lines ending in a newline, has its characters spread so the
 * line fills the view width. A leading pair of ASCII or full-width spaces is drawn as a block
 * before spreading. Lines step down by the font height times the layout's spacing multiplier plus
 * its spacing add.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int viewWidth;

    private int baseline;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is synced to the current text color and drawable state because super.onDraw is
        // never called.
        TextPaint mPaint = getPaint();
        mPaint.setColor(getCurrentTextColor());
        mPaint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        // The first baseline sits one text size below the top, and no padding is added.
        baseline = 0;
        float fontHeight = getTextSize();
        baseline += fontHeight;

        Layout layout = getLayout();
        if (layout != null) {
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // The line step is truncated to int, so a 20 px font height with multiplier 1.2 and
            // add 4 gives 28.
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
                    .getSpacingAdd());

            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);

                boolean needScale = false;
                if (line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n') {
                    needScale = true;
                }
                // Empty lines, lines ending in '\n' and the last line are drawn unspread at x 0.
                if (!needScale || i >= layout.getLineCount() - 1) {
                    canvas.drawText(line, 0, baseline, mPaint);
                } else {
                    float xOffset = 0;

                    boolean needMove = false;
                    // A line longer than three characters that starts with two ASCII spaces gets
                    // those drawn as one block. Drawing then continues from the third character.
                    if (line.length() > 3) {
                        // Two leading ASCII spaces are drawn as one block, and spreading continues
                        // after them.
                        if (line.charAt(0) == ' ' && line.charAt(1) == ' ') {
                            needMove = true;
                        }
                    }
                    if (needMove) {
                        canvas.drawText("  ", xOffset, baseline, getPaint());
                        xOffset += StaticLayout.getDesiredWidth("  ", getPaint());
                        line = line.substring(2);
                    }

                    int index = 0;
                    // One less than the character count, i.e. the number of gaps between
                    // characters.
                    int len = line.length() - 1;

                    if (line.length() > 2) {
                        // Two leading full-width spaces are likewise drawn together and skipped by
                        // the per-character loop.
                        if (line.charAt(0) == '　' && line.charAt(1) == '　') {
                            String s = line.substring(0, 2);
                            float w = StaticLayout.getDesiredWidth(s, getPaint());
                            canvas.drawText(s, xOffset, baseline, getPaint());
                            xOffset += w;
                            index = 2;
                        }
                    }

                    // The space added after each character is the unused width divided by len. For
                    // example, view 300, line measured 280 and 11 characters give 2 px.
                    float d = (viewWidth - width) / len;
                    for (int ii = index; ii < line.length(); ii++) {
                        String c = String.valueOf(line.charAt(ii));
                        float cw = StaticLayout.getDesiredWidth(c, getPaint());

                        canvas.drawText(c, xOffset, baseline, getPaint());
                        xOffset += cw + d;
                    }
                }
                baseline += textHeight;
            }
        }
    }
}
