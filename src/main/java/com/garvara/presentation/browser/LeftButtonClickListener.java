/*
 * Forwards a debounced click on the bound left button to the activity's onLeftButtonPressed.
 */
package com.garvara.presentation.browser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LeftButtonClickListener extends DebouncingOnClickListener {
    final BrowserActivity$$ViewBinder binder;
    final BrowserActivity activity;

    LeftButtonClickListener(BrowserActivity$$ViewBinder binder, BrowserActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onLeftButtonPressed();
    }
}
