/*
 * Holds the helper and the observer it was registered on. On each layout pass it checks the
 * toolbar, positions the list, and unregisters from whichever observer is still alive.
 */
package com.garvara.presentation.community;

import android.view.ViewTreeObserver;

/**
 * Once the toolbar has a height, the list is placed just below it and the listener removes itself.
 */
final class ToolbarGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final CommunityToolbarHelper helper;
  final ViewTreeObserver observer;

  ToolbarGlobalLayoutListener(CommunityToolbarHelper helper, ViewTreeObserver observer) {
    this.helper = helper;
    this.observer = observer;
  }

  @Override
  public final void onGlobalLayout() {
    // A zero height means the toolbar is not laid out yet, so the listener stays registered for
    // the next pass.
    if (helper.toolbarView == null || helper.toolbarView.getHeight() == 0) {
      return;
    }
    if (helper.listContainer != null) {
      // Example: a height of 120 and a translationY of -40 put the list's top at 80, the toolbar's
      // visible bottom edge.
      helper.listContainer.getListView().setTranslationY(helper.toolbarView.getHeight() + helper.toolbarView.getTranslationY());
    }
    // The observer taken before attach is merged into the window's one and is then dead.
    ViewTreeObserver vto = observer.isAlive() ? observer : helper.viewPager.getViewTreeObserver();
    vto.removeOnGlobalLayoutListener(this);
  }
}
