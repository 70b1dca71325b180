package com.garvara.presentation.community;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Butter Knife debounced click handler for the fragment's search view; each accepted click calls
 * onClickSearch. The binder reference is stored but not read here.
 */
final class SearchClickListener extends DebouncingOnClickListener {
  final CommunityFragment$$ViewBinder binder;
  final CommunityFragment fragment;

  SearchClickListener(CommunityFragment$$ViewBinder binder, CommunityFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public final void doClick(View view) {
    fragment.onClickSearch();
  }
}
