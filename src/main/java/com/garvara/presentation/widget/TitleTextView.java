/*
 * Draws a TextView's text line by line itself instead of through the superclass, and spreads the
 * characters of each wrapped line across the full width. Lines that end a paragraph are drawn
 * left-aligned. When the layout shows fewer characters than the text holds, the last line gets an
 * ellipsis and is spread like the others. onDraw sets the viewWidth and baselineY fields that
 * drawJustifiedLine reads for the current line.
 */
package com.garvara.presentation.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitleTextView extends TextView {
	private int baselineY;
    private int viewWidth;

    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        TextPaint mPaint = getPaint();
        mPaint.setColor(getCurrentTextColor());
        mPaint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        // Each line gets an equal share of the measured height; for example, 120 px over 3 lines
        // gives 40.
        int lineHeight = getMeasuredHeight()/getLineCount();
        //父类中的text
        String text = String.valueOf(getText());
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the font box in the first line. With lineHeight 40, top -20 and bottom 5, the
        // baseline is 20 + 7.5, truncated to 27.
        baselineY = (int) (lineHeight / 2 - (fm.bottom + fm.top) / 2);
        Layout layout = getLayout();
        // Counts the characters drawn so far, which tells whether the last line reaches the end of
        // the text.
        int off=0;
        for (int i = 0; i <layout.getLineCount() ; i++) {

            String line=text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            float widths= StaticLayout.getDesiredWidth(line, mPaint);
            boolean needScale = line.length() != 0 && line.charAt(line.length() - 1) != '\n';
            if(needScale&& i<layout.getLineCount()-1){
                drawJustifiedLine(canvas, line, mPaint);
                off+=line.length();
            }else if(i==layout.getLineCount()-1&&line.length()+off<text.length()){
                float width = StaticLayout.getDesiredWidth("...", mPaint);
                String ss;
                if(widths+width>viewWidth){
                    // number of trailing characters to drop so that "..." fits
                    int j;
                    // Finds the shortest tail that is at least as wide as the ellipsis. With an
                    // ellipsis 18 wide and characters 10 wide, one character (10) is too narrow
                    // and two (20) are enough, so j is 1 and two characters are dropped.
                    for (j=0; j < line.length(); j++) {
                        float twidth= StaticLayout.getDesiredWidth(line.substring(line.length() -j - 1), mPaint);
                        if(twidth>=width){
                            break;
                        }
                    }
                    ss=line.substring(0,line.length()-j-1)+"...";
                }else{
                    ss=line+"...";
                }
                float twidth= StaticLayout.getDesiredWidth(ss, mPaint);
                this.drawJustifiedLine(canvas, ss, mPaint);
            }else {
                // A paragraph's end and the final line of the text are drawn left-aligned with
                // natural spacing.
                canvas.drawText(line, 0, baselineY, mPaint);
                off+=line.length();
            }
            baselineY+=lineHeight;
        }
    }

    private void drawJustifiedLine(Canvas canvas, String line, TextPaint mPaint) {
        StaticLayout sl=new StaticLayout(line,mPaint,(int)Math.ceil(StaticLayout.getDesiredWidth(line, mPaint)),
                Layout.Alignment.ALIGN_NORMAL,1F,0F,true);
        float excess=(float)((Math.ceil(viewWidth)-sl.getWidth())/(line.length()-1));
        float off = 0f;
        for(int j=0;j<line.length();j++){
            String chs = String.valueOf(line.charAt(j));
            float width = StaticLayout.getDesiredWidth(chs, mPaint);
            canvas.drawText(chs,off, baselineY, mPaint);
            off += width + excess;
        }
    }
}
