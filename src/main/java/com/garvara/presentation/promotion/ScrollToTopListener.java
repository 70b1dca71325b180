/*
 * Scrolls the promotion list smoothly back to its first row when the title bar is double-tapped,
 * and always returns true from the callback.
 */
package com.garvara.presentation.promotion;

import com.garvara.presentation.widget.TitleBarView;

/**
 * Packaging scope Class implementing TitleBarView.OnDoubleTapListener that undertakes delegation
 */
final class ScrollToTopListener implements TitleBarView.OnDoubleTapListener {
    final PromotionFragment fragment;

    ScrollToTopListener(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final boolean onDoubleTap() {
        fragment.mListView.getListView().smoothScrollToPosition(0);
        return true;
    }
}
