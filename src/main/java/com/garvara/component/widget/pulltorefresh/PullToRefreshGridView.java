/*
 * Pull-to-refresh wrapper around a GridView subclass whose empty-view and context-menu calls are
 * routed through the wrapper. setEmptyView on the grid goes to the wrapper, and
 * setEmptyViewInternal reaches the platform GridView. The grid exposes its menu info publicly for
 * the wrapper's getContextMenuInfo.
 */
package com.garvara.component.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import com.garvara.component.widget.pulltorefresh.internal.EmptyViewMethodAccessor;
import com.garvara.ext.R;
import com.garvara.ext.annotation.Public;

/**
 * This is the same as a normal {@link android.widget.GridView GridView} but with Pull-to-Refresh
 * enabled.
 *
 */
@Public
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView;

        gridView = new EmptyAwareGridView(context, attrs);

        // Overrides any id from the attributes with the library's gridview id.
        gridView.setId(R.id.gridview);
        return gridView;
    }

    @Public
    public PullToRefreshGridView(Context context) {
        super(context);
    }

    @Public
    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Public
    public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast relies on getRefreshableView returning the grid built above.
        return ((EmptyAwareGridView) getRefreshableView()).getContextMenuInfo();
    }


    final class EmptyAwareGridView extends GridView implements EmptyViewMethodAccessor {

        public EmptyAwareGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
            // Makes the inherited protected method public for the wrapper's use.
            return super.getContextMenuInfo();
        }

        @Override
        public final void setEmptyView(View emptyView) {
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public final void setEmptyViewInternal(View emptyView) {
            // The only way to reach GridView's own setEmptyView, since the override above
            // redirects to the wrapper.
            super.setEmptyView(emptyView);
        }
    }
}
