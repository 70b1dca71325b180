/*
 * Supplies a HorizonListView.ScrollState on demand through getScrollState.
 */
package com.garvara.presentation.home;

import com.garvara.component.widget.HorizonListView;

public interface IScrollerObserver {

  HorizonListView.ScrollState getScrollState();
}
