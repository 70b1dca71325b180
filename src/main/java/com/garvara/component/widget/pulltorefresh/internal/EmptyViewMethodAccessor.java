/*
 * Declares the two empty-view setters a refreshable AdapterView exposes, keeping the
 * wrapper-facing path apart from the view's internal one.
 */
package com.garvara.component.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Implemented by a refreshable AdapterView: setEmptyView goes to the pull-to-refresh wrapper,
 * setEmptyViewInternal to the AdapterView's own empty-view handling.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
