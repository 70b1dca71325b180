/*
 * Shows text followed by an inline score badge. setText appends an HTML img tag whose source is
 * the score. Html.fromHtml hands that source to ScoreImageGetter, which builds a
 * CommentBadgeDrawable that draws a background resource with the score and a suffix on top. The
 * getter and the drawable share the outer badgePaint field, and each getDrawable call replaces it.
 */
package com.garvara.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvara.R;
import com.garvara.component.utils.ViewUtils;

public class ScoreTextView extends TextView {

    Html.ImageGetter imageGetter = null;
    TextPaint badgePaint = null;

    public ScoreTextView(Context context) {
        super(context);
    }

    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(CharSequence text, int score) {
        // The getter is made once and reused on later calls.
        if(imageGetter == null) {
            imageGetter = new ScoreImageGetter();
        }
        // For text "Rank" and score 85 the markup is Rank<img src="85">, so getDrawable receives
        // "85" and the badge reads 85 followed by 分.
        setText(Html.fromHtml(text + "<img src=\"" + score + "\">", imageGetter, null));
    }

    final class ScoreImageGetter implements Html.ImageGetter {

        @Override
        public final Drawable getDrawable(String source) {
            badgePaint = new TextPaint();
            // TextPaint sizes are in pixels, so this 13 is not passed through dpToPx the way the
            // badge bounds are.
            badgePaint.setTextSize(13);
            badgePaint.setColor(Color.WHITE);

            String scoreText = source + "分";

            CommentBadgeDrawable drawable = new CommentBadgeDrawable();
            drawable.setText(scoreText);
            // The span sizes itself from the bounds, which match the badge background.
            drawable.setBounds(0, 0, ViewUtils.dpToPx(30), ViewUtils.dpToPx(15));
            return drawable;
        }
    }

    final class CommentBadgeDrawable extends Drawable {
        /**
         * Starts empty, so a badge drawn before setText shows only the background.
         */
        private String text = "";
        private Drawable background = null;

        public CommentBadgeDrawable() {
            background = getResources().getDrawable(R.drawable.commit_praise_bg);
        }

        public final void setText(String text) {
            this.text = text;
        }

        @Override
        public final void draw(Canvas canvas) {
            new StaticLayout(text, badgePaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int width = ViewUtils.dpToPx(30);
            int height = ViewUtils.dpToPx(15);
            background.setBounds(0, 0, width, height);
            // The background is drawn first so the text lies over it. For the baseline below,
            // height 30 with ascent -12 and descent 3 gives (30 + 12 - 3) / 2 = 19.5, which
            // centres the glyphs on 15.
            background.draw(canvas);
            // The y of drawText is the baseline; this one centres the text in the background.
            canvas.drawText(text, ViewUtils.dpToPx(1), (height - badgePaint.ascent() - badgePaint.descent()) / 2, badgePaint);
        }

        /**
         * Alpha and colour filters are ignored, and the opacity is reported as unknown.
         */
        @Override
        public final void setAlpha(int alpha) {

        }

        @Override
        public final void setColorFilter(ColorFilter cf) {
        }

        @Override
        public final int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }
}
