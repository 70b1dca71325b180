/*
 * Draws its text one character at a time with its own anti-aliased Paint in the current text size
 * and color, without calling TextView's drawing. A new line starts on '\n' or '\r' and whenever
 * the next character would not fit in the content width measured in onMeasure.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MutilLineTextView extends TextView {

    private Paint paint = new Paint();
    private float lineWidth;


    public MutilLineTextView(Context context) {
        super(context);
    }

    public MutilLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutilLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width available per line, excluding horizontal padding; onDraw relies on a prior
        // measure pass to set it.
        lineWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(getTextSize());
        paint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
        paint.setAntiAlias(true);
        String text = getText().toString();
        if (text!=null) {
            char[] textData = text.toCharArray();
            float xOffset = 0;
            int yOffset = 0;
            for (int i = 0, n= textData.length;i<n;i++){
                float currentWidth = paint.measureText(textData,i,1);
                if (textData[i] == '\n'||textData[i] == '\r') {
                    xOffset = 0;
                    yOffset ++;
                }
                // Wrap test: with lineWidth 100, xOffset 95 and char width 8, only 5 remains, so
                // the character moves to the next line at x 0.
                if (lineWidth - xOffset < currentWidth) {
                    yOffset ++;
                    xOffset = 0;
                }
                // The baseline of line k, counted from 0, is getLineHeight() * (k + 1), with no
                // top padding added.
                canvas.drawText(textData, i, 1,  getPaddingLeft() + xOffset, getLineHeight() * (yOffset+1), paint);
                xOffset += currentWidth;
            }
        }
    }
}
