/*
 * Frame that holds alternative state views, one per class key, and shows at most one of them at a
 * time. setEmpty adds each view hidden, switchEmpty picks the current one, and refreshVisibility
 * applies that choice whenever the container is visible. make ties a container to a content view,
 * and with autoSwitch on, setVisibility hides the content view while the container is visible and
 * shows it otherwise.
 */
package com.garvara.component.widget.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * 某个AbstractAdapter使用了该视图之后，最终的视图结构可能长这些样子：
 *
 * <code>
 * EmptyContainer
 *     +---- ProgressBar（加载中界面）
 *     +---- TextView（无数据界面）
 *     +---- ScrollListView(PullToRefreshListView，正常内容界面)
 *
 * EmptyContainer
 *     +---- ProgressBar（加载中界面）
 *     +---- TextView（无数据界面）
 *     +---- GridView(PullToRefreshGridView，正常内容界面)
 *
 * 或者是直接加在一个外层的Framelayout中
 *
 * FrameLayout
 *     +---- EmptyContainer
 *               +---- ProgressBar（加载中界面）
 *               +---- TextView（无数据界面）
 *     +---- ScrollListView(PullToRefreshListView，正常内容界面)
 *
 * FrameLayout
 *     +---- EmptyContainer
 *               +---- ProgressBar（加载中界面）
 *               +---- TextView（无数据界面）
 *     +---- GridView(PullToRefreshGridView，正常内容界面)
 * </code>
 */
public class EmptyContainer extends FrameLayout {
    /**
     * Keyed by the class passed to setEmpty, so two views under one key cannot coexist and the
     * newer one replaces the older.
     */
    private final HashMap<Class<? extends View>, View> emptyViews = new HashMap<Class<? extends View>, View>();
    /**
     * The child to show. It stays null until switchEmpty finds a registered view, and from then on
     * every other child is hidden.
     */
    private View currentEmpty = null;
    private boolean autoSwitch;
    private View contentView;

    /**
     * 请不要自己创建这个视图，而是使用make()
     */
    public EmptyContainer(Context context) {
        super(context);
    }
    public EmptyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EmptyContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public <T extends View> T getEmpty(Class<T> cls) {
        View view = emptyViews.get(cls);
        return view == null ? null : (T) view;
    }

    public <T extends View, V extends T> void setEmpty(Class<T> cls, V view) {
        if (cls != null) {
            // A null view still takes the key, so the old view is removed and getEmpty then
            // returns null.
            View oldview = emptyViews.put(cls, view);
            if (oldview != null) {
                this.removeView(oldview);
            }
            if (view != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                this.addView(view, layoutParams);
                // New views start hidden until switchEmpty chooses them.
                view.setVisibility(View.GONE);
            }
        }
    }

    public void switchEmpty(Class<? extends View> cls) {
        View view = getEmpty(cls);
        // An unregistered class leaves the current choice and the visibility of the children
        // unchanged.
        if (view != null) {
            currentEmpty = view;
            refreshVisibility();
        }
    }

    private void refreshVisibility() {
        // While the container is hidden nothing changes, and the choice is applied when
        // setVisibility makes the container visible.
        if (this.getVisibility() == View.VISIBLE) {

            // A no-data view applies its stored icon, message and button settings here, before it
            // is shown.
            if(currentEmpty != null && currentEmpty instanceof NoDataEmptyView) {
                ((NoDataEmptyView)currentEmpty).inflatedView();
            }

            int n = this.getChildCount();
            for (int i = 0; i < n; i++) {
                View child = this.getChildAt(i);
                child.setVisibility(child == currentEmpty ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        refreshVisibility();

        if (this.autoSwitch && this.contentView != null) {
            this.contentView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 将一个视图变成一个EmptyContainer容器，
     *
     * @param autoAttach true，那么要求contentView.getParent() != null，
     *                   并且会使得这个EmptyContainer来接手contentView原来的位置
     */
    public static EmptyContainer make(View contentView, boolean autoAttach) {
        if (contentView == null) {
            throw new IllegalArgumentException("content view cannot be null");
        }
        EmptyContainer emptyContainer;
        // Without auto attach the container is not added anywhere, so the caller must place it.
        if (!autoAttach) {
            emptyContainer = new EmptyContainer(contentView.getContext());
            emptyContainer.contentView = contentView;
        } else {
            ViewParent p = contentView.getParent();
            if (p == null || !(p instanceof ViewGroup)) {
                throw new IllegalStateException("auto attach require content view has valid parent");
            }
            ViewGroup parent = (ViewGroup) p;
            emptyContainer = new EmptyContainer(contentView.getContext());
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // The content view's layout params are widened to match parent in both directions and
            // then used to add the container.
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            // Added without an index, the container goes after the parent's existing children, so
            // in a FrameLayout parent it draws above the content view.
            parent.addView(emptyContainer, layoutParams);
            emptyContainer.contentView = contentView;
        }
        return emptyContainer;
    }
}
