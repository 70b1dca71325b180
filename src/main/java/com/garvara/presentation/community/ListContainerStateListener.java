/*
 * Ties the toolbar helper's page-change listener on the outer pager to the window attachment of
 * the view it watches.
 */
package com.garvara.presentation.community;

import android.view.View;

/**
 * Only an attached list follows the outer pager, so a page that was taken off the screen leaves
 * no listener behind.
 */
final class ListContainerStateListener implements View.OnAttachStateChangeListener {
  final CommunityToolbarHelper helper;

  ListContainerStateListener(CommunityToolbarHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void onViewAttachedToWindow(View v) {
    // Removing first makes the add idempotent, so repeated attach calls register the helper only
    // once.
    helper.viewPager.removeOnPageChangeListener(helper);
    helper.viewPager.addOnPageChangeListener(helper);
  }

  @Override
  public final void onViewDetachedFromWindow(View v) {
    helper.viewPager.removeOnPageChangeListener(helper);
  }
}
