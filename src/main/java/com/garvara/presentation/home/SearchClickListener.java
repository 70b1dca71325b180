/*
 * Debounced click handler, built with the fragment's view binder, that forwards each tap accepted
 * by DebouncingOnClickListener to HomeFragment.onClickSearch.
 */
package com.garvara.presentation.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SearchClickListener extends DebouncingOnClickListener {
  final HomeFragment$$ViewBinder binder;
  final HomeFragment fragment;

  SearchClickListener(HomeFragment$$ViewBinder binder, HomeFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onClickSearch();
  }
}
