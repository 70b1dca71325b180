/*
 * Draws a settings row by hand: an icon at the left, a title after it, an arrow near the right
 * edge and, when set, a number just left of the arrow. Icon and title come from styled XML
 * attributes, the arrow and paint colours from resources, and sizes are converted to pixels once
 * in static fields.
 */
package com.garvara.presentation.user.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garvara.R;
import com.garvara.component.utils.ViewUtils;

public class UserSettingsItem extends View {

  private static final int titleTextSize = ViewUtils.spToPx(15);
  private static final int subTextSize = ViewUtils.spToPx(13);
  private static final int iconSize = ViewUtils.dpToPx(22);
  private static final int arrowWidth = ViewUtils.dpToPx(10);
  private static final int arrowHeight = ViewUtils.dpToPx(16);
  private static final int iconTextGap = ViewUtils.dpToPx(15);
  private static final int iconStartMargin = ViewUtils.dpToPx(10);
  private static final int arrowEndMargin = ViewUtils.dpToPx(16.4f);
  private static final int numberGap = ViewUtils.dpToPx(13.5f);

  Drawable icon;
  Drawable arrow;

  String title;
  String number;

  private Paint titlePaint;
  private Paint numberPaint;
  private Rect textBounds;

  public UserSettingsItem(Context context) {
    this(context, null);
  }

  public UserSettingsItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Makes sure onDraw runs, since the whole row is painted there.
    setWillNotDraw(false);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserSettingsItem, defStyleAttr, 0);

    // onDraw dereferences icon and title, so both must be set.
    icon = typedArray.getDrawable(R.styleable.UserSettingsItem_settingIcon);
    title = typedArray.getString(R.styleable.UserSettingsItem_settingTitle);
    // Recycled right after the two reads; the typed array must not be used past this point.
    typedArray.recycle();

    Resources res = getResources();

    arrow = res.getDrawable(R.drawable.icon_user_arrow);

    titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    titlePaint.setTextSize(titleTextSize);
    titlePaint.setColor(res.getColor(R.color.search_hint_title));

    numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    numberPaint.setTextSize(subTextSize);
    numberPaint.setColor(res.getColor(R.color.community_tab_sub_text_disabled));

    textBounds = new Rect();
  }

  /**
   * Only stores the text; no invalidate is called, so the number appears at the next redraw.
   */
  public void setNumber(String number) {
    this.number = number;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int startX = iconStartMargin;
    int endX = arrowEndMargin;

    // Centres the icon vertically: a 66 px row with a 44 px icon gives a top of 11.
    int iconTop = (getHeight() - iconSize) / 2;
    icon.setBounds(startX, iconTop, startX + iconSize, iconTop + iconSize);
    icon.draw(canvas);

    titlePaint.getTextBounds(title, 0, title.length(), textBounds);
    Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();

    float baselineX = startX + iconSize + iconTextGap;
    // The baseline is half the row height plus half the text height, minus half the font's bottom;
    // a 100 px row, 30 px text and bottom 8 give 50 + 15 - 4 = 61.
    float baselineY = getHeight()/2 + textBounds.height()/2 - fontMetrics.bottom/2;
    canvas.drawText(title, baselineX, baselineY, titlePaint);

    // startX now holds the arrow's left edge, measured from the right, and the number is placed
    // relative to it.
    startX = getWidth() - endX - arrowWidth;
    int top = (getHeight() - arrowHeight) / 2;
    arrow.setBounds(startX, top, startX + arrowWidth, top + arrowHeight);
    arrow.draw(canvas);

    if (number != null) {
      numberPaint.getTextBounds(number, 0, number.length(), textBounds);
      float width = textBounds.width();
      float height = textBounds.height();
      // Right-aligns the number numberGap before the arrow: an arrow at 300, a gap of 40 and a
      // text width of 30 give x = 230.
      baselineX = startX - numberGap - width;
      baselineY = getHeight()/2 + height/2;
      canvas.drawText(number, baselineX, baselineY, numberPaint);
    }
  }
}
