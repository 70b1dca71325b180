/*
 * Pull-to-refresh wrapper whose refreshable view is an ExpandableListView subclass that routes
 * empty-view calls through the wrapper. The inner list sends setEmptyView to the wrapper and keeps
 * the platform behaviour behind setEmptyViewInternal. Its public getContextMenuInfo lets the
 * wrapper report the list's menu info.
 */
package com.garvara.component.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import com.garvara.component.widget.pulltorefresh.internal.EmptyViewMethodAccessor;
import com.garvara.ext.annotation.Public;

/**
 * An {@link android.widget.ExpandableListView ExpandableListView} with Pull-to-Refresh enabled.
 */
@Public
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView extendableListView = new EmptyAwareExpandableListView(context, attrs);
        // A fixed id lets the list be found by lookups for android.R.id.list.
        extendableListView.setId(android.R.id.list);
        return extendableListView;
    }

    @Public
    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    @Public
    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Public
    public PullToRefreshExpandableListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Relies on getRefreshableView returning the list built in createRefreshableView.
        return ((EmptyAwareExpandableListView)getRefreshableView()).getContextMenuInfo();
    }

    final class EmptyAwareExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {

        public EmptyAwareExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
            // Widens the inherited protected method to public so the wrapper can call it.
            return super.getContextMenuInfo();
        }

        @Override
        public final void setEmptyView(View emptyView) {
            // A caller holding the list still reaches the wrapper's setEmptyView.
            PullToRefreshExpandableListView.this.setEmptyView(emptyView);
        }

        @Override
        public final void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
