/*
 * When the title bar is double-tapped, smooth-scrolls the home fragment's list back to row 0 and
 * returns true to mark the tap as handled.
 */
package com.garvara.presentation.home;

import com.garvara.presentation.widget.TitleBarView;

final class DoubleTapListener implements TitleBarView.OnDoubleTapListener {
  final HomeFragment fragment;

  DoubleTapListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onDoubleTap() {
    fragment.mListView.getListView().smoothScrollToPosition(0);
    return true;
  }
}
