/*
 * A vertical LinearLayout whose constructors all end in init, which asks the subclass for its
 * refreshable view and adds it as the one full-size child; the pull mode is fixed at construction
 * and afterwards only read.
 */
package com.garvara.component.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the refreshable view that a subclass creates, filling the whole wrapper, and the
 * directions it may be pulled in.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * Stays PULL_FROM_START unless the Mode constructor is used; nothing here changes it after
     * construction.
     */
    private Mode mode = Mode.PULL_FROM_START;

    private View refreshableView;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        // Set before init, so createRefreshableView can already read the chosen mode through
        // getMode.
        this.mode = mode;
        init(context, null);
    }

    /**
     * Runs inside the superclass constructor, so the subclass's createRefreshableView executes
     * before that subclass's own field initializers and must not depend on them.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(refreshableView);
    }

    /**
     * The default gives the view MATCH_PARENT both ways.
     */
    protected void addRefreshableView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public final View getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }
}
