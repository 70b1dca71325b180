/*
 * On a title-bar double tap, finds the pager child whose x equals the pager's scroll offset.
 * Within that child's first child, it finds the list whose x equals that container's scroll
 * offset, scrolls the list to the top and expands its toolbar. It always returns true.
 */
package com.garvara.presentation.community;

import android.view.ViewGroup;

import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;
import com.garvara.presentation.widget.TitleBarView;

final class DoubleTapScrollToTopListener implements TitleBarView.OnDoubleTapListener {
  final CommunityFragment fragment;

  DoubleTapScrollToTopListener(CommunityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onDoubleTap() {
    ObservableSwipeRefreshListView swipeRefreshListView  = null;
    int pageCount = fragment.mViewPager.getChildCount();
    ViewGroup viewGroup = null;
    for(int i = 0; i < pageCount; i++){
      // If no child matches, the loop ends on the last child, so that page is used.
      viewGroup = (ViewGroup) fragment.mViewPager.getChildAt(i);
      //todo:这里可能需要改
      if(viewGroup.getX() == fragment.mViewPager.getScrollX() ){
        break;
      }
    }
    // No category page yet (categories not loaded): nothing to scroll.
    if (viewGroup == null) {
      return true;
    }
    // Each child of the page's first child is cast to ObservableSwipeRefreshListView, and the same
    // x-equals-scroll test picks the visible list.
    viewGroup = (ViewGroup) viewGroup.getChildAt(0);
    int listCount = viewGroup.getChildCount();
    for(int i = 0; i < listCount; i++){
      swipeRefreshListView  = (ObservableSwipeRefreshListView) viewGroup.getChildAt(i);
      if(swipeRefreshListView.getX() == viewGroup.getScrollX()){
        break;
      }
    }

    if(swipeRefreshListView != null) {
      swipeRefreshListView.getListView().smoothScrollToPosition(0);
      swipeRefreshListView.getToolBarHelper().snapDown();
    }
    return true;
  }
}
