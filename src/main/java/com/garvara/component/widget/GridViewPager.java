/*
 * Lays children out as a grid of equal cells split into pages that sit side by side horizontally,
 * and lets the user drag between pages and snap to one. Setters only store requested values;
 * onMeasure turns them into the real column and row counts, cell size and spacings, computes
 * pageCount, and measures every child to its cell. onLayout and dispatchDraw both walk children in
 * the same page, row and column order, placing them or drawing dividers around them. Touch
 * handling moves scrollX by hand, then hands a Scroller animation to computeScroll. An internal
 * hierarchy listener switches between this view and an optional empty view.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.garvara.component.utils.PlatformUtil;
import com.garvara.ext.R;

/**
 * 网格视图分页
 *
 */
public class GridViewPager extends ViewGroup {

	/**
	 * A drag counts as horizontal when yDiff / xDiff is below this, meaning it runs within 30
	 * degrees of the x axis.
	 */
	private static final double TAN_30 = Math.tan(Math.toRadians(30));

	/**
	 * When the requested count equals this, onMeasure fits as many cells as the requested size and
	 * spacing allow, or uses 2 when no size is set.
	 */
	private static final int AUTO_FIT = -1;

	/**
	 * Columns handle NO_STRETCH, STRETCH_SPACING, STRETCH_SPACING_UNIFORM and
	 * STRETCH_COLUMN_WIDTH; rows handle the same set with STRETCH_ROW_HEIGHT in place of
	 * STRETCH_COLUMN_WIDTH.
	 */
	private static final int NO_STRETCH = 0;
	private static final int STRETCH_SPACING = 1;
	private static final int STRETCH_COLUMN_WIDTH = 2;
	private static final int STRETCH_SPACING_UNIFORM = 3;
	private static final int STRETCH_ROW_HEIGHT = 4;

	/**
	 * Bit flags combined with OR and tested with & in dispatchDraw.
	 */
	private static final int SHOW_DIVIDER_NONE = 0;
	private static final int SHOW_DIVIDER_BEGINNING = 1;
	private static final int SHOW_DIVIDER_MIDDLE = 2;
	private static final int SHOW_DIVIDER_END = 4;

	public static interface OnPageChangeListener {
		public void onPageSelected(int item);
	}

	private Drawable pageBackground;

	/**
	 * Real cell size, computed in onMeasure; every child is measured against it.
	 */
	private int columnWidth;
	private int rowHeight;

	protected int requestedColumnWidth;
	protected int requestedRowHeight;

	protected int pageMargin;

	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent; any state other than rest makes the
	 * intercept return true.
	 */
	private int touchState = TOUCH_STATE_REST;

	/**
	 * In onInterceptTouchEvent this stays at the down point, so the difference measures total
	 * travel; onTouchEvent moves it on each move event, so there it gives the step since the last
	 * event.
	 */
	private float lastMotionX;
	private float lastMotionY;

	private Scroller scroller;
	private VelocityTracker velocityTracker;

	private int touchSlop;

	private OnPageChangeListener pageChangeListener;

	/**
	 * Page index, not child index; doSnapToScreen clamps it to 0..pageCount-1.
	 */
	private int currentItem;

	/**
	 * Read by onDraw: 0 trims the last page's background to its last child on both right and
	 * bottom, 3 trims the right only, 2 trims the bottom only, and any other value fills the full
	 * page.
	 */
	private int pageBackgroundMode = 1;

	private int pageCount;

	/**
	 * -1 or any value of 0 or below means no limit; a positive limit makes onMeasure remove
	 * children past the last allowed page.
	 */
	private int maxPageCount = -1;

	protected int requestedNumColumns;

	protected int requestedNumRows;

	protected int requestedHorizontalSpacing;

	protected int requestedVerticalSpacing;

	protected int numColumns = AUTO_FIT;

	protected int numRows = AUTO_FIT;

	private int columnStretchMode = STRETCH_COLUMN_WIDTH;
	private int rowStretchMode = STRETCH_ROW_HEIGHT;

	protected int horizontalSpacing = 0;
	protected int verticalSpacing = 0;

	protected int showDividers = SHOW_DIVIDER_NONE;
	private boolean fixLastRowDivider = true;
	protected int dividerColor;
	protected Drawable dividerDrawable;
	protected Paint dividerPaint;
	protected int dividerWidth;
	protected int dividerHeight;

	/**
	 * Each attribute goes through its public setter; with no children yet, requestRefresh does
	 * nothing, so these calls only store values. Stretch and background modes are applied only
	 * when non-negative, and column width and row height only when positive. Column and row counts
	 * default to 1 here, not AUTO_FIT.
	 */
	public GridViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridViewPager, defStyle, 0);

		setHorizontalSpacing(a.getDimensionPixelOffset(R.styleable.GridViewPager_gpHorizontalSpacing, 0));
		setVerticalSpacing(a.getDimensionPixelOffset(R.styleable.GridViewPager_gpVerticalSpacing, 0));
		int columnStretchModeIdx = a.getInt(R.styleable.GridViewPager_gpColumnStretchMode, STRETCH_COLUMN_WIDTH);
		if (columnStretchModeIdx >= 0) {
			setColumnStretchMode(columnStretchModeIdx);
		}
		int rowStretchModeIdx = a.getInt(R.styleable.GridViewPager_gpRowStretchMode, STRETCH_ROW_HEIGHT);
		if (rowStretchModeIdx >= 0) {
			setRowStretchMode(rowStretchModeIdx);
		}
		int pageBackgroundModeIdx = a.getInt(R.styleable.GridViewPager_pageBackgroundMode, 1);
		if (pageBackgroundModeIdx >= 0) {
			setPageBackgroundMode(pageBackgroundModeIdx);
		}
		int columnWidth = a.getDimensionPixelOffset(R.styleable.GridViewPager_gpColumnWidth, -1);
		if (columnWidth > 0) {
			setColumnWidth(columnWidth);
		}
		setNumColumns(a.getInt(R.styleable.GridViewPager_gpNumColumns, 1));
		int rowHeight = a.getDimensionPixelOffset(R.styleable.GridViewPager_gpRowHeight, -1);
		if (rowHeight > 0) {
			setRowHeight(rowHeight);
		}
		setNumRows(a.getInt(R.styleable.GridViewPager_gpNumRows, 1));

		setPageMargin(a.getDimensionPixelOffset(R.styleable.GridViewPager_pageMargin, 0));

		setPageBackground(a.getDrawable(R.styleable.GridViewPager_pageBackground));

		// The TypedArray must be recycled once all attributes have been read.
		a.recycle();

		scroller = new Scroller(getContext());
		currentItem = 0;

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// Registered on super because the override below only stores an outside listener, which
		// the internal one then forwards to.
		super.setOnHierarchyChangeListener(internalHierarchyChangeListener);
	}

	public GridViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridViewPager(Context context) {
		this(context, null);
	}

	/**
	 * 列拉伸模式
	 *
	 * @param mode
	 */
	public void setColumnStretchMode(int mode) {
		// Only a real change requests a new layout, and the same holds for every setter below.
		if (mode != columnStretchMode) {
			columnStretchMode = mode;
			requestRefresh();
		}
	}

	public int getColumnStretchMode() {
		return columnStretchMode;
	}

	/**
	 * 行拉伸模式
	 *
	 * @param mode
	 */
	public void setRowStretchMode(int mode) {
		if (mode != rowStretchMode) {
			rowStretchMode = mode;
			requestRefresh();
		}
	}

	public int getRowStretchMode() {
		return rowStretchMode;
	}

	/**
	 * 期望的列数，-1 表示按列宽自动计算
	 *
	 * @param numColumns
	 */
	public void setNumColumns(int numColumns) {
		if (numColumns != requestedNumColumns) {
			requestedNumColumns = numColumns;
			requestRefresh();
		}
	}

	/**
	 * 实际的列数（拉伸后）
	 */
	public int getNumColumns() {
		return this.numColumns;
	}

	/**
	 * 期望的列数，这些列可能会被拉伸
	 */
	public int getRequestedNumColumns() {
		return this.requestedNumColumns;
	}

	/**
	 * 期望的行数，-1 表示按行高自动计算
	 *
	 * @param requestedNumRows
	 */
	public void setNumRows(int requestedNumRows) {
		if (requestedNumRows != this.requestedNumRows) {
			this.requestedNumRows = requestedNumRows;
			requestRefresh();
		}
	}

	/**
	 * 实际的行数（拉伸后）
	 */
	public int getNumRows() {
		return this.numRows;
	}

	/**
	 * 期望的行数，这些行可能会被拉伸
	 */
	public int getRequestedNumRows() {
		return this.requestedNumRows;
	}

	/**
	 * 期望的列宽
	 *
	 * @param columnWidth
	 */
	public void setColumnWidth(int columnWidth) {
		if (columnWidth != requestedColumnWidth) {
			requestedColumnWidth = columnWidth;
			requestRefresh();
		}
	}

	/**
	 * 实际列宽（拉伸后）
	 */
	public int getColumnWidth() {
		return this.columnWidth;
	}

	/**
	 * 期望的行高
	 *
	 * @param rowHeight
	 */
	public void setRowHeight(int rowHeight) {
		if (rowHeight != requestedRowHeight) {
			requestedRowHeight = rowHeight;
			requestRefresh();
		}
	}

	/**
	 * 实际行高（拉伸后）
	 */
	public int getRowHeight() {
		return this.rowHeight;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		if (horizontalSpacing != requestedHorizontalSpacing) {
			requestedHorizontalSpacing = horizontalSpacing;
			requestRefresh();
		}
	}

	/**
	 * 实际水平间隔（拉伸后）
	 */
	public int getHorizontalSpacing() {
		return this.horizontalSpacing;
	}

	public int getRequestedHorizontalSpacing() {
		return this.requestedHorizontalSpacing;
	}

	/**
	 * 期望的垂直间隔
	 *
	 * @param verticalSpacing
	 */
	public void setVerticalSpacing(int verticalSpacing) {
		if (verticalSpacing != requestedVerticalSpacing) {
			requestedVerticalSpacing = verticalSpacing;
			requestRefresh();
		}
	}

	/**
	 * 实际垂直间隔（拉伸后）
	 */
	public int getVerticalSpacing() {
		return this.verticalSpacing;
	}

	public int getRequestedVerticalSpacing() {
		return this.requestedVerticalSpacing;
	}

	/**
	 * 外部监听器，由内部监听器转发回调
	 *
	 * @param onHierarchyChangeListener
	 */
	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener) {
		// The internal listener stays registered with the framework and passes each callback on to
		// this one.
		this.hierarchyChangeListener = onHierarchyChangeListener;
	}

	/**
	 * 设置最大页数
	 *
	 * @param maxPageCount
	 */
	public void setMaxPageCount(int maxPageCount) {
		if (this.maxPageCount != maxPageCount) {
			this.maxPageCount = maxPageCount;
			requestRefresh();
		}
	}

	/**
	 * State and visibility are synced before the drawable is stored so its first draw matches this
	 * view. Drawing is turned on only while a background is present.
	 */
	public void setPageBackground(Drawable pageBackground) {
		if (this.pageBackground != pageBackground) {
			if (pageBackground != null) {
				if (pageBackground.isStateful()) {
					pageBackground.setState(getDrawableState());
				}
				pageBackground.setVisible(getVisibility() == VISIBLE, false);
			}
			this.pageBackground = pageBackground;
			this.setWillNotDraw(this.pageBackground == null);
			requestRefresh();
		}
	}

	/**
	 * A mode change only needs a redraw when there is a background to draw.
	 */
	public void setPageBackgroundMode(int pageBackgroundMode) {
		if (this.pageBackgroundMode != pageBackgroundMode) {
			this.pageBackgroundMode = pageBackgroundMode;
			if (this.pageBackground != null) {
				requestRefresh();
			}
		}
	}

	/**
	 * With no children this does nothing; the new values are then picked up by the next onMeasure.
	 */
	private void requestRefresh() {
		if (this.getChildCount() > 0) {
			this.requestLayout();
			this.invalidate();
		}
	}

	/**
	 * Keeps the page background's visibility in step with this view.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (pageBackground != null) {
			pageBackground.setVisible(visibility == VISIBLE, false);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	/**
	 * Each child's slot comes from its index: with 3 columns and 2 rows, index 8 is page 8 / 6 =
	 * 1, row 0, column 2. Pages start at paddingLeft plus page times (measured width +
	 * pageMargin). GONE children keep their slot but do not advance x, so the visible children
	 * after them in that row shift left. Each row moves down by its tallest child plus
	 * verticalSpacing.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		if (childCount > 0) {
			int numColumns = this.numColumns;
			int numRows = this.numRows;
			int itemsPerPage = numColumns * numRows;
			int pageCount = ceilToInt((float) childCount / (float) itemsPerPage);
			int measuredPageWidth = getMeasuredWidth();
			for (int page = 0, left = paddingLeft; page < pageCount; page++) {
				int top = paddingTop;
				int x = left;

				for (int row = 0; row < numRows; row++) {
					int tallestHeight = 0;
					for (int column = 0; column < numColumns; column++) {
						int index = page * itemsPerPage + row * numColumns + column;
						if (index >= childCount) {
							break;
						}

						View child = getChildAt(index);
						if (child.getVisibility() != GONE) {
							int childWidth = child.getMeasuredWidth();
							int childHeight = child.getMeasuredHeight();

							child.layout(x, top, x + childWidth, top + childHeight);
							if (tallestHeight < childHeight) {
								tallestHeight = childHeight;
							}

							x += childWidth + horizontalSpacing;
						}
					}

					top += tallestHeight + verticalSpacing;
					x = left;
				}

				left += measuredPageWidth + pageMargin;
			}
		}
	}

	/**
	 * Truncates and adds one when there was a fraction: 13 / 12 gives 1.08, which becomes 2, while
	 * 12 / 12 stays 1.
	 */
	private static int ceilToInt(float n) {
		int v = (int) n;
		if (n != v) {
			v++;
		}

		return v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a minimum of 0 takes the spec size for EXACTLY and AT_MOST, and
		// gives 0 for UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int availableWidth = width - getPaddingLeft() - getPaddingRight();
		int availableHeight = height - getPaddingTop() - getPaddingBottom();

		int requestedSpacing = this.requestedHorizontalSpacing;
		int stretchMode = columnStretchMode;
		int requestedColumnWidth = this.requestedColumnWidth;

		int numColumns;
		if (requestedNumColumns == AUTO_FIT) {
			if (requestedColumnWidth > 0) {
				// n columns need only n - 1 gaps, so one spacing is added to the width first. With
				// width 1000, column 200 and spacing 20, (1000 + 20) / 220 = 4 columns.
				numColumns = (availableWidth + requestedSpacing) / (requestedColumnWidth + requestedSpacing);
			} else {
				numColumns = 2;
			}
		} else {
			numColumns = requestedNumColumns;
		}

		// Keeps the count at least 1 so the later divisions by numColumns cannot divide by zero.
		if (numColumns <= 0) {
			numColumns = 1;
		}
		this.numColumns = numColumns;

		// A mode the inner switch does not match leaves columnWidth and horizontalSpacing at their
		// earlier values.
		switch (stretchMode) {
			case NO_STRETCH:
				columnWidth = requestedColumnWidth;
				horizontalSpacing = requestedSpacing;
				break;

			default:
				int colWidth = requestedColumnWidth;
				// Width left over after the requested cells and gaps: 1000 - 4 * 200 - 3 * 20 =
				// 140 in the example above.
				int horizontalSpace = availableWidth - colWidth * numColumns - (numColumns - 1) * requestedSpacing;

				switch (stretchMode) {
					case STRETCH_COLUMN_WIDTH:
						// Gives each column an equal share of the leftover, with the remainder
						// dropped: 140 / 4 = 35, so columns become 235. With no requested width
						// this is just the whole width minus gaps, split evenly.
						colWidth += horizontalSpace / numColumns;
						columnWidth = colWidth;
						horizontalSpacing = requestedSpacing;
						break;

					case STRETCH_SPACING:
						columnWidth = requestedColumnWidth;
						if (numColumns > 1) {
							// Spreads the leftover over the n - 1 gaps: 20 + 140 / 3 = 66. A
							// single column gets the whole leftover as spacing.
							horizontalSpacing = requestedSpacing + horizontalSpace /
									(numColumns - 1);
						} else {
							horizontalSpacing = requestedSpacing + horizontalSpace;
						}
						break;

					case STRETCH_SPACING_UNIFORM:
						columnWidth = requestedColumnWidth;
						if (numColumns > 1) {
							// Divides the leftover as though there were n + 1 gaps: 20 + 140 / 5 =
							// 48.
							horizontalSpacing = requestedSpacing + horizontalSpace /
									(numColumns + 1);
						} else {
							horizontalSpacing = requestedSpacing + horizontalSpace;
						}
						break;
				}
				break;
		}

		// Rows repeat the column logic with the vertical inputs.
		requestedSpacing = this.requestedVerticalSpacing;
		stretchMode = rowStretchMode;
		int requestedRowHeight = this.requestedRowHeight;
		int numRows;
		if (this.requestedNumRows == AUTO_FIT) {
			if (requestedRowHeight > 0) {
				// With height 600, row 150 and spacing 10, (600 + 10) / 160 = 3 rows.
				numRows = (availableHeight + requestedSpacing) / (requestedRowHeight + requestedSpacing);
			} else {
				numRows = 2;
			}
		} else {
			numRows = this.requestedNumRows;
		}

		if (numRows <= 0) {
			numRows = 1;
		}
		this.numRows = numRows;

		switch (stretchMode) {
			case NO_STRETCH:
				rowHeight = requestedRowHeight;
				verticalSpacing = requestedSpacing;
				break;

			default:
				int rowHeight = requestedRowHeight;
				int verticalSpace = availableHeight - rowHeight * numRows - (numRows - 1) * requestedSpacing;

				switch (stretchMode) {
					case STRETCH_ROW_HEIGHT:
						// Leftover 600 - 450 - 20 = 130, so each row grows by 130 / 3 = 43, to
						// 193.
						rowHeight += verticalSpace / numRows;
						this.rowHeight = rowHeight;
						verticalSpacing = requestedSpacing;
						break;

					case STRETCH_SPACING:
						this.rowHeight = requestedRowHeight;
						if (numRows > 1) {
							verticalSpacing = requestedSpacing + verticalSpace /
									(numRows - 1);
						} else {
							verticalSpacing = requestedSpacing + verticalSpace;
						}
						break;

					case STRETCH_SPACING_UNIFORM:
						this.rowHeight = requestedRowHeight;
						if (numRows > 1) {
							verticalSpacing = requestedSpacing + verticalSpace /
									(numRows + 1);
						} else {
							verticalSpacing = requestedSpacing + verticalSpace;
						}
						break;
				}
				break;
		}

		int childCount = this.getChildCount();
		int oldPageCount = this.pageCount;
		// Partial pages count as whole ones: 13 children in a 4 x 3 grid make 2 pages.
		this.pageCount = ceilToInt((float) childCount / (float) (numColumns * numRows));

		if (maxPageCount != -1 && maxPageCount > 0) {
			int fixedPageCount = Math.min(maxPageCount, pageCount);
			if (fixedPageCount < pageCount) {
				int fixedChildCount = numColumns * fixedPageCount * numRows;
				try {
					// Removes from the end until only full allowed pages remain. Assigning inside
					// the condition leaves childCount at the trimmed count, which the measuring
					// loop below uses.
					while ((childCount = getChildCount()) > fixedChildCount) {
						removeViewAt(childCount - 1);
					}
					this.pageCount = fixedPageCount;
				} catch (Exception e) {
				}
			}
		}

		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = this.getChildAt(i);
				if (child.getVisibility() != GONE) {
					// The cast relies on checkLayoutParams, which ensures added children carry
					// this class's LayoutParams.
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					if (lp == null) {
						lp = createDefaultLayoutParams();
						child.setLayoutParams(lp);
					}

					int childWidth = lp.width;
					int childHeight = lp.height;
					int clientWidth = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
					int clientHeight = MeasureSpec.makeMeasureSpec(this.rowHeight, MeasureSpec.EXACTLY);

					// The parent spec is the exact cell size, so MATCH_PARENT fills the cell,
					// WRAP_CONTENT is capped by it, and a fixed size is kept. Passing 0 as padding
					// means child margins do not shrink the cell.
					clientHeight = getChildMeasureSpec(clientHeight, 0, childHeight);
					clientWidth = getChildMeasureSpec(clientWidth, 0, childWidth);

					child.measure(clientWidth, clientHeight);
				}
			}
		}

		// Fires whenever the page count changes, even if currentItem is unchanged. A current page
		// past the last one snaps back to the last page, which tells the listener instead.
		if (currentItem > 0 && currentItem >= pageCount) {
			doSnapToScreen(pageCount - 1);
		} else if (pageCount != oldPageCount && pageChangeListener != null) {
			pageChangeListener.onPageSelected(currentItem);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type fail this check, so the framework converts them through
		// generateLayoutParams(ViewGroup.LayoutParams) when the child is added.
		return p instanceof GridViewPager.LayoutParams;
	}

	private static LayoutParams createDefaultLayoutParams() {
		// MATCH_PARENT in both directions makes a child with default params fill its whole cell.
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	public void setPageMargin(int pageMargin) {
		if (pageMargin != this.pageMargin) {
			this.pageMargin = pageMargin;
			requestRefresh();
		}
	}

	public int getPageMargin() {
		return pageMargin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = x;
				lastMotionY = y;

				touchState = (scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING);
				break;

			case MotionEvent.ACTION_MOVE:
				int xDiff = (int) Math.abs(x - lastMotionX);
				int yDiff = (int) Math.abs(y - lastMotionY);
				int touchSlop = this.touchSlop;
				boolean xMoved = xDiff > touchSlop;
				boolean yMoved = yDiff > touchSlop;
				if (xMoved || yMoved) {
					if (((double) yDiff / xDiff) < TAN_30) {
						if (xMoved) {
							touchState = TOUCH_STATE_SCROLLING;
						}
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = TOUCH_STATE_REST;
				break;
		}

		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);

		int action = ev.getAction();
		float x = ev.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Stops any snap animation where it is so the finger takes over from that
				// position.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}

				lastMotionX = x;

				touchState = TOUCH_STATE_SCROLLING;
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchState == TOUCH_STATE_SCROLLING) {
					// Positive when the finger moves left, which scrolls toward later pages.
					int deltaX = (int) (lastMotionX - x);
					lastMotionX = x;

					int scrollX = getScrollX();
					if (deltaX < 0) {
						if (scrollX > 0) {
							// Clamped so scrollX never goes below 0.
							scrollBy(Math.max(-scrollX, deltaX), 0);
						}
					} else if (deltaX > 0) {
						// Room left before the last page: with 3 pages, width 300 and margin 20,
						// the farthest scroll is 900 + 40 - 300 = 640. At scrollX 600 a delta of
						// 60 moves only 40.
						int availableWidth = pageCount * getWidth() + (pageCount - 1) * pageMargin - scrollX - getWidth();
						if (availableWidth > 0) {
							scrollBy(Math.min(availableWidth, deltaX), 0);
						}
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (touchState == TOUCH_STATE_SCROLLING) {
					VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000);
					int initialVelocity = (int) velocityTracker.getXVelocity();
					// Velocity is in pixels per second because of computeCurrentVelocity(1000); a
					// positive value means a rightward fling, which goes to the previous page.
					if (initialVelocity > SNAP_VELOCITY && currentItem > 0) {
						snapToScreen(currentItem - 1);
					} else if (initialVelocity < -SNAP_VELOCITY && currentItem < pageCount - 1) {
						snapToScreen(currentItem + 1);
					} else {
						int width = getWidth() + pageMargin;
						// Rounds to the nearest page by half a page step, the width plus pageMargin.
						// scrollX 160 with width 300 and no margin gives (160 + 150) / 300 = 1.
						snapToScreen((getScrollX() + width / 2) / width);
					}

					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
				}
				touchState = TOUCH_STATE_REST;
				break;
		}

		// Always true so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Ignores requests while a snap is still animating; doSnapToScreen has no such guard.
	 */
	public void snapToScreen(int whichScreen) {
		if (scroller.isFinished()) {
			doSnapToScreen(whichScreen);
		}
	}

	/**
	 * The page is clamped first; with no pages, min gives -1 and max brings it back to 0. Duration
	 * is 2 ms per pixel: target page 2 with width 300 and margin 20 is 640, so from scrollX 500
	 * the offset is 140 and the animation lasts 280 ms. The listener is told at the start, even
	 * when the page is unchanged.
	 */
	public void doSnapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, pageCount - 1));
		this.currentItem = whichScreen;
		int offset = this.currentItem * (getWidth() + pageMargin) - getScrollX();
		scroller.startScroll(getScrollX(), 0, offset, 0, Math.abs(offset) * 2);
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageSelected(this.currentItem);
		}
		// Invalidation starts the computeScroll cycle that runs the animation.
		invalidate();
	}

	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public int getPageCount() {
		return pageCount;
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentItem() > 0) {
				snapToScreen(getCurrentItem() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentItem() < pageCount - 1) {
				snapToScreen(getCurrentItem() + 1);
				return true;
			}
		}

		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		Rect tempRect = new Rect();
		focused.getDrawingRect(tempRect);
		focused.requestRectangleOnScreen(tempRect);
	}

	@Override
	protected boolean verifyDrawable(Drawable dr) {
		return pageBackground == dr || super.verifyDrawable(dr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int childCount = getChildCount();
		Drawable pageBackground = this.pageBackground;
		if (childCount > 0 && pageBackground != null) {
			int pageCount = this.pageCount;
			int pageMargin = this.pageMargin;
			int pageWidth = getWidth();
			int numColumns = this.numColumns;
			int paddingTop = getPaddingTop();
			int paddingLeft = getPaddingLeft();
			for (int i = 0; i < pageCount; i++) {
				// 模式 0 和 3：最后一页的背景右边以最后一个子视图为界
				int right;
				switch (pageBackgroundMode) {
					case 0:
					case 3:
						// The break sits inside the if, so on earlier pages cases 0 and 3 fall
						// through to the full-width default.
						if (i >= pageCount - 1) {
							View child = getChildAt(getChildCount() - 1);
							if (child != null) {
								right = child.getRight();
							} else {
								right = paddingLeft + columnWidth * numColumns + horizontalSpacing *
										(numColumns - 1);
							}
							break;
						}
					default:
						right = paddingLeft + columnWidth * numColumns + horizontalSpacing *
								(numColumns - 1);
						break;
				}

				// 模式 0 和 2：最后一页的背景底边以最后一个子视图为界
				int bottom;
				switch (pageBackgroundMode) {
					case 0:
					case 2:
						if (i >= pageCount - 1) {
							View child = getChildAt(getChildCount() - 1);
							if (child != null) {
								bottom = child.getBottom();
							} else {
								bottom = getHeight() - getPaddingBottom();
							}
							break;
						}
					default:
						bottom = getHeight() - getPaddingBottom();
						break;
				}

				pageBackground.setBounds(paddingLeft, paddingTop, right, bottom);
				pageBackground.draw(canvas);

				paddingLeft += pageWidth + pageMargin;
			}
		}

		super.onDraw(canvas);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		if (pageBackground != null && pageBackground.isStateful()) {
			pageBackground.setState(getDrawableState());
		}
	}

	/**
	 * No redraw is requested here; the value is used on the next draw.
	 */
	public void setFixLastRowDivider(boolean fix) {
		this.fixLastRowDivider = fix;
	}

	/**
	 * @param showDividers
	 *            {@code SHOW_DIVIDER_BEGINNING, SHOW_DIVIDER_END, SHOW_DIVIDER_MIDDLE }
	 */
	public void setShowDividers(int showDividers) {
		// The new value is stored after the layout request and is read in the next dispatchDraw.
		if (showDividers != this.showDividers) {
			requestLayout();
		}

		this.showDividers = showDividers;
	}

	public int getShowDividers() {
		return this.showDividers;
	}

	/**
	 * @param color
	 */
	public void setDividerColor(int color) {
		// Defaults the thickness to 1dp rounded up: a density of 1.5 gives 2 px.
		float scale = getResources().getDisplayMetrics().density;
		setDividerColor(color, ceilToInt(scale * 1F), ceilToInt(scale * 1F));
	}

	/**
	 * @param color
	 * @param width
	 * @param height
	 */
	public void setDividerColor(int color, int width, int height) {
		// Only a color change does anything, so calling again with the same color and a new width
		// or height has no effect.
		if (dividerColor != color) {
			dividerColor = color;
			// The draw helpers make the same platform check to pick the ColorDrawable or the
			// Paint.
			if (PlatformUtil.version() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				dividerDrawable = new ColorDrawable(dividerColor);
			} else {
				dividerPaint = new Paint();
				dividerPaint.setColor(dividerColor);
			}

			float scale = getResources().getDisplayMetrics().density;
			// Neither thickness can be thinner than 1dp.
			dividerWidth = Math.max(width, ceilToInt(scale * 1F));
			dividerHeight = Math.max(height, ceilToInt(scale * 1F));

			setWillNotDraw(false);
			requestLayout();
		}
	}

	public int getDividerWidth() {
		return dividerWidth;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (showDividers == SHOW_DIVIDER_NONE || (dividerDrawable == null && dividerPaint == null)) {
			return;
		}

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int childCount = getChildCount();
		if (childCount > 0) {
			int numColumns = this.numColumns;
			int numRows = this.numRows;
			int itemsPerPage = numColumns * numRows;
			int pageCount = ceilToInt((float) childCount / (float) itemsPerPage);
			int measuredPageWidth = getMeasuredWidth();
			for (int page = 0, left = paddingLeft; page < pageCount; page++) {
				int top = paddingTop;
				int x = left;
				for (int row = 0; row < numRows; row++) {
					int tallestHeight = 0;
					for (int column = 0; column < numColumns; column++) {
						int index = page * itemsPerPage + row * numColumns + column;
						if (index >= childCount) {
							break;
						}

						View child = getChildAt(index);
						if (child.getVisibility() != GONE) {
							int childWidth = child.getMeasuredWidth();
							int childHeight = child.getMeasuredHeight();

							if (tallestHeight < childHeight) {
								tallestHeight = childHeight;
							}

							boolean shouldDivider = false;
							if (row == 0) {
								shouldDivider = (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
							} else if (row == numRows) {
								shouldDivider = (showDividers & SHOW_DIVIDER_END) != 0;
							} else {
								shouldDivider = (showDividers & SHOW_DIVIDER_MIDDLE) != 0;
							}

							if (shouldDivider) {
								LayoutParams lp = (LayoutParams) child.getLayoutParams();
								// The divider sits dividerHeight above the child's top edge, less
								// its top margin, and is as long as the child is wide.
								int startTop = child.getTop() - lp.topMargin - dividerHeight;
								int startLeft = x - lp.leftMargin;
								drawHorizontalDivider(canvas, startTop, startLeft, childWidth);
							}

							if (column == 0) {
								shouldDivider = (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
							} else if (column == this.numColumns) {
								shouldDivider = (showDividers & SHOW_DIVIDER_END) != 0;
							} else {
								shouldDivider = (showDividers & SHOW_DIVIDER_MIDDLE) != 0;
							}

							if (shouldDivider) {
								LayoutParams lp = (LayoutParams) child.getLayoutParams();
								int startTop = top - lp.topMargin;
								// The divider sits dividerWidth left of the child's left edge,
								// less its left margin, and is as tall as the child.
								int startLeft = child.getLeft() - lp.leftMargin - dividerWidth;
								drawVerticalDivider(canvas, startTop, startLeft, childHeight);
							}
							x += childWidth + horizontalSpacing;
						}
					}

					top += tallestHeight + verticalSpacing;
					x = left;
				}

				left += measuredPageWidth + pageMargin;
			}

			// When the last row is only partly filled, this draws dividers for its empty cells so
			// the grid lines continue. With 3 columns and 7 children it starts at column 1 and
			// covers columns 1 and 2 on the last page, sizing the empty cells from the last child.
			if (fixLastRowDivider && numRows > 1) {
				int nc = this.numColumns;
				int actualChildCount = getChildCount();
				if (actualChildCount % nc != 0) {
					int startColumn = actualChildCount % nc;

					View child = getChildAt(actualChildCount - 1);
					int startTop = child.getTop();
					int startLeft = getMeasuredWidth() * (pageCount - 1) + pageMargin * (pageCount - 1) + getPaddingLeft();

					int childWidth = child.getMeasuredWidth();
					int childHeight = child.getMeasuredHeight();

					startLeft += (childWidth + horizontalSpacing) * startColumn;
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					for (int i = startColumn; i < nc; i++) {
						drawHorizontalDivider(canvas, startTop - lp.topMargin - dividerHeight, startLeft - lp.leftMargin, childWidth);
						drawVerticalDivider(canvas, startTop - lp.topMargin, startLeft - lp.leftMargin - dividerWidth, childHeight);
						startLeft += childWidth + horizontalSpacing;
					}
				}
			}
		}
	}

	/**
	 * Uses dividerHeight as thickness, and falls back to the Paint path when there is no
	 * ColorDrawable.
	 */
	private void drawHorizontalDivider(Canvas canvas, int top, int left, int dividerLength) {
		if (PlatformUtil.version() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && dividerDrawable != null) {
			dividerDrawable.setBounds(left, top, left + dividerLength, top + dividerHeight);
			dividerDrawable.draw(canvas);
		} else {
			canvas.drawRect(left, top, left + dividerLength, top + dividerHeight, dividerPaint);
		}
	}

	private void drawVerticalDivider(Canvas canvas, int top, int left, int dividerLength) {
		if (PlatformUtil.version() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && dividerDrawable != null) {
			dividerDrawable.setBounds(left, top, left + dividerWidth, top + dividerLength);
			dividerDrawable.draw(canvas);
		} else {
			canvas.drawRect(left, top, left + dividerWidth, top + dividerLength, dividerPaint);
		}
	}

	/**
	 * Margin-aware params; the margins are used in dispatchDraw to offset dividers.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}
	}

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private static final int SNAP_VELOCITY = 500;

	/**
	 * Shown in place of this pager whenever it has no children.
	 */
	private View emptyView;

	ViewGroup.OnHierarchyChangeListener hierarchyChangeListener;

	/**
	 * Forwards each event to the outside listener first, then updates the empty view. An add only
	 * hides the empty view if it is currently visible; a remove checks the child count again.
	 */
	private ViewGroup.OnHierarchyChangeListener internalHierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {

		@Override
		public void onChildViewAdded(View parent, View child) {
			if (hierarchyChangeListener != null) {
				hierarchyChangeListener.onChildViewAdded(parent, child);
			}

			if (parent == GridViewPager.this) {
				if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
					updateEmptyView(false);
				}
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			if (hierarchyChangeListener != null) {
				hierarchyChangeListener.onChildViewRemoved(parent, child);
			}

			if (parent == GridViewPager.this) {
				boolean isEmpty = getChildCount() == 0;
				updateEmptyView(isEmpty);
			}
		}
	};

	/**
	 * Applies the empty state at once, based on the current child count.
	 */
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView(getChildCount() == 0);
	}

	/**
	 * Calls the overridden setVisibility so the page background follows. With no empty view set,
	 * the pager stays visible even when empty.
	 */
	private void updateEmptyView(boolean isEmpty) {
		if (isEmpty) {
			if (this.emptyView != null) {
				this.emptyView.setVisibility(View.VISIBLE);
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		} else {
			if (this.emptyView != null) {
				this.emptyView.setVisibility(View.GONE);
			}
			setVisibility(View.VISIBLE);
		}
	}
}
