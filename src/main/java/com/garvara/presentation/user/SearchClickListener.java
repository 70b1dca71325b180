/*
 * Relays each click that passes the base class's debouncing to UserFragment.onClickSearch; both
 * references are fixed at construction.
 */
package com.garvara.presentation.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SearchClickListener extends DebouncingOnClickListener {
  final UserFragment$$ViewBinder binder;
  final UserFragment fragment;
  SearchClickListener(UserFragment$$ViewBinder binder, UserFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public final void doClick(View view) {
    fragment.onClickSearch();
  }
}
