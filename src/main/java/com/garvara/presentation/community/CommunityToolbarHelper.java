/*
 * Moves a toolbar in and out as the list scrolls. initToolBar registers the helper as the pager's
 * page listener and installs a scroll-delta listener on the list container. Its callbacks shift
 * the toolbar by the scroll amount within the range from minus its height to 0 and keep the list
 * just below it. When a gesture ends, both are snapped with a 300 ms decelerating animation to
 * collapsed or expanded. The pager going idle always expands.
 */
package com.garvara.presentation.community;

import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.garvara.component.widget.tab.SmartTabLayout;
import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;
import com.garvara.presentation.widget.ObservableListView;

/**
 * 主页面ToolBar便捷操作
 */
public class CommunityToolbarHelper implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    ObservableSwipeRefreshListView listContainer;
    SmartTabLayout tabLayout;
    View toolbarView;
    View headerView;
    /** 系统touch检测 */
    private int touchSlop;

    public CommunityToolbarHelper initToolBar(ViewPager viewPager, View headerView, SmartTabLayout tabLayout, View toolbarView,
                                              ObservableSwipeRefreshListView listContainer) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.headerView = headerView;
        this.tabLayout = tabLayout;
        this.toolbarView = toolbarView;
        this.listContainer = listContainer;

        // With a null container no scroll callbacks are installed, so only pager idle and direct
        // snap calls move the toolbar.
        if (listContainer != null) {
            listContainer.setOnScrollDelta(new ListScrollListener());
            listContainer.addOnAttachStateChangeListener(new ListContainerStateListener(this));
        }

        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(this.viewPager.getContext()));
        //当viewPager拿到高度后
        ViewTreeObserver vto = this.viewPager.getViewTreeObserver();
        // The observer is passed along so the listener can refer back to the same observer it was
        // added to once the pager has been laid out.
        vto.addOnGlobalLayoutListener(new ToolbarGlobalLayoutListener(this, vto));
        return this;
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Only the page listener is removed; the scroll and attach listeners stay on the container.
     */
    public void release() {
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only IDLE acts here; DRAGGING and any other state are ignored.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING: //拖动
                break;
            case ViewPager.SCROLL_STATE_IDLE: //停止
                snapDown();
                break;
        }
    }

    protected class ListScrollListener implements ObservableListView.ScrollChangeListener {
        @Override
        public void onScrollDelta(float dy) {
            // Example with toolbar height 100 at y 0: dy 30 while item 0 is off screen gives y -30
            // and the list goes to 70 - 1 = 69; a following dy -50 gives 20, clamped to 0, and the
            // list sits at 100.
            float toolbarY = toolbarView.getY();
            float toolbarHeight = toolbarView.getHeight();
            if (dy > 0) {
                //如果当前没有滚动到顶部,才移动ToolBar
                if (listContainer.getListView().getFirstVisiblePosition() != 0) {
                    toolbarY -= dy;
                }
            } else {
                toolbarY += dy * -1;
            }

            //限定移动范围
            if (toolbarY < -1 * toolbarHeight) {
                toolbarY = -1 * toolbarHeight;
            } else if (toolbarY > 0) {
                toolbarY = 0;
            }

            toolbarView.setY(toolbarY);
            //调整list的位置,定位到ToolBar的下方
            float listViewY = toolbarY + toolbarHeight;
            // In between the two end positions, the list is placed one pixel higher, overlapping
            // the toolbar edge; fully expanded (toolbar height) and fully collapsed (0) are exact.
            if (listViewY != toolbarHeight && listViewY != 0) {
                listContainer.getListView().setY(listViewY - 1);
            } else  {
                listContainer.getListView().setY(listViewY);
            }
        }

        @Override
        public void onScrollFinish(float dy) {
            snapAfterScroll(dy);
        }

        @Override
        public void onScrollCancel(float dy) {
            snapAfterScroll(dy);
        }
    }

    /**
     * 滚动结束后吸到合适的位置
     */
    protected final void snapAfterScroll(float dy) {
        // A negative dy always expands. Otherwise the toolbar collapses when more than half of it
        // is hidden, for example height 100 and y -60 < -50, or when the pager's y equals header
        // height plus tab height; anything else expands.
        if (dy >= 0) {
            //收起超过一半， toolBarView的高度 + headerView的tab高度
            int middleH = toolbarView.getHeight()/2;
            int moveY = headerView.getHeight() + tabLayout.getHeight();
            //收拢
            if (toolbarView.getY() < -1 * middleH || viewPager.getY() == moveY) {
                snapUp();
            } else {
                //展开
                snapDown();
            }
        } else {
            snapDown();
        }
    }

    /**
     * 切换到收起状态
     */
    public void snapUp() {
        //TODO 收起判定
        boolean listEndShown = false;
        // When the last adapter item is visible and its bottom lies within the list height, the
        // list end counts as shown and the toolbar expands instead of collapsing; a null last
        // child also counts as shown.
        ListView listView = listContainer.getListView();
        //判断当前所在的地方,是在最后的还是中间
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            //获取最后一个元素
            View lastitemView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (lastitemView != null && listView.getHeight() < lastitemView.getBottom()) {
                listEndShown = false;
            } else {
                listEndShown = true;
            }
        } else {
            listEndShown = false;
        }

        if (listEndShown) {
            snapDown();
        } else {
            // Collapsing animates the toolbar's translationY to minus its height and the list's to
            // 0, so the list moves into the toolbar's place.
            if (toolbarView != null) {
                //设置TollBar位置
                toolbarView.animate().translationY(toolbarView.getHeight() * -1).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                //设置Listview位置
                listContainer.getListView().animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            }
        }
    }

    public void snapDown() {
        //展开
        if (toolbarView != null) {
            //设置TollBar位置
            toolbarView.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            //设置Listview位置
            if (listContainer != null) {
                // When expanded, the list is translated down by exactly the toolbar height so that
                // it starts below the toolbar.
                listContainer.getListView().animate().translationY(toolbarView.getHeight()).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            }
        }
    }
}
