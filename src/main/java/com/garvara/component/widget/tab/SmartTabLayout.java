/*
 * Keeps a scrollable row of tabs in step with a ViewPager. setViewPager builds one tab per adapter
 * page inside the TabStrip and registers PageListener. PageListener's scroll callbacks move the
 * indicator and scroll the bar so the current tab stays centred, and its selection callback
 * updates each tab's selected state. Clicks go through TabClickListener, which maps the tab back
 * to its index, notifies the listener and switches the pager. A tab provider only takes effect if
 * set before setViewPager, since tabs are built only there.
 */
package com.garvara.component.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvara.R;

/**
 * 与ViewPager联动的可横向滚动的标签栏，选中的标签下方画指示条
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * 创建自定义的标签视图
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    /**
     * 标签点击回调，点击后ViewPager自行切换到该页
     */
    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    /**
     * Sole child of the scroll view; holds one tab per page in page order, so a child index equals
     * a page index.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private TabProvider tabProvider;
    private OnTabClickListener onTabClickListener;
    private final PageListener pageListener = new PageListener();
    private final TabClickListener tabClickListener = new TabClickListener();

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the bar's width, so a few tabs still fill the bar.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout);
        // Both attributes default to 0; a thickness of 0 makes TabStrip.onDraw skip the indicator
        // entirely.
        tabStrip.indicatorPaint.setColor(a.getColor(R.styleable.SmartTabLayout_stl_indicatorColor, 0));
        tabStrip.indicatorThickness = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_indicatorThickness, 0);
        a.recycle();
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 标签由layoutResId布局生成，标题写入其中id为textViewId的TextView
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabProvider = new SimpleTabProvider(layoutResId, textViewId);
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * 每次调用都按adapter当前的页数重建标签
     */
    public void setViewPager(ViewPager pager) {
        // Clears the old tabs and detaches from the previous pager first, so its page events no
        // longer move this strip.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // With a null pager or a pager without adapter the strip stays empty and no listener is
        // attached.
        if (pager != null && pager.getAdapter() != null) {
            pager.addOnPageChangeListener(pageListener);
            PagerAdapter adapter = pager.getAdapter();
            // Tabs are built from getCount at this moment; later adapter changes need another
            // setViewPager call.
            for (int i = 0; i < adapter.getCount(); i++) {
                View tab;
                if (tabProvider != null) {
                    tab = tabProvider.createTabView(tabStrip, i, adapter);
                } else {
                    TextView text = new TextView(getContext());
                    text.setGravity(Gravity.CENTER);
                    text.setText(adapter.getPageTitle(i));
                    tab = text;
                }
                tab.setOnClickListener(tabClickListener);
                // Marks the pager's current page as selected before any onPageSelected arrives.
                tab.setSelected(i == pager.getCurrentItem());
                tabStrip.addView(tab);
            }
            // Places the indicator under the current tab with no offset.
            tabStrip.onPageScrolled(pager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab, shifted by the scroll fraction: tab left 300, width 100, offset 0.5,
        // bar width 400 gives 300 + 50 - 150 = 200.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    final class SimpleTabProvider implements TabProvider {
        final int layoutResId;
        final int textViewId;

        SimpleTabProvider(int layoutResId, int textViewId) {
            this.layoutResId = layoutResId;
            this.textViewId = textViewId;
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            View tab = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
            ((TextView) tab.findViewById(textViewId)).setText(adapter.getPageTitle(position));
            return tab;
        }
    }

    final class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // -1 means the view is not in the strip.
            int position = tabStrip.indexOfChild(v);
            if (position < 0) {
                return;
            }
            if (onTabClickListener != null) {
                onTabClickListener.onTabClicked(position);
            }
            // viewPager is non-null here: tabs exist only after setViewPager with a pager, and
            // setViewPager(null) removes them.
            viewPager.setCurrentItem(position);
        }
    }

    final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Every scroll frame moves both the indicator and the scroll position with the pager.
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected page's tab ends up selected; all others are cleared.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 横向排列标签，并在当前位置下方画指示条
     */
    static final class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        int indicatorThickness;
        /**
         * Page and fraction (0 to 1) of the current scroll, set by onPageScrolled and read in
         * onDraw.
         */
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator would never be
            // drawn.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null || indicatorThickness <= 0) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            // Slides both edges toward the next tab: current 0..100, next 100..250, offset 0.4
            // gives 40..160.
            if (next != null && offset > 0) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            // Drawn along the bottom edge, indicatorThickness pixels tall.
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}
