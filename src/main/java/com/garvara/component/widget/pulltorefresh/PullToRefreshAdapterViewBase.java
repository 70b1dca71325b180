/*
 * addRefreshableView puts the AdapterView in a FrameLayout so the empty view can sit in the same
 * frame, and setEmptyView swaps views in that frame and tells the AdapterView through
 * EmptyViewMethodAccessor. setEmptyView needs addRefreshableView to have run first, since the
 * frame is only made there.
 */
package com.garvara.component.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvara.component.widget.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * A pull-to-refresh AdapterView: the AdapterView sits in a frame that also shows its empty view.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase {

    private FrameLayout refreshableViewWrapper;
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected void addRefreshableView(View view) {
        refreshableViewWrapper = new FrameLayout(getContext());
        refreshableViewWrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.addRefreshableView(refreshableViewWrapper);
    }

    /**
     * Shows newEmptyView over the AdapterView while its adapter is empty; null removes it.
     */
    public final void setEmptyView(View newEmptyView) {
        // The previous empty view is removed first, so at most one is ever in the frame.
        if (emptyView != null) {
            refreshableViewWrapper.removeView(emptyView);
        }
        if (newEmptyView != null) {
            // A view can have only one parent, so it is taken out of any group it is in; addView
            // would otherwise throw.
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            // It fills the whole frame; the call after this needs getRefreshableView's result to
            // implement EmptyViewMethodAccessor.
            refreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(newEmptyView);
        emptyView = newEmptyView;
    }
}
