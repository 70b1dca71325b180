package com.garvara.presentation.browser;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BrowserActivity activity;

    KeyboardVisibilityListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activity.webView.getWindowVisibleDisplayFrame(r);

        // Root height minus visible frame height. For example, a 1920 root with 1100 visible gives
        // 820, so softInputShown becomes true.
        int heightDiff = activity.webView.getRootView().getHeight() - (r.bottom - r.top);
        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
            activity.softInputShown = true;
        } else {
            activity.softInputShown = false;
        }
    }
}
