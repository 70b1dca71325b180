/*
 * Debounced click handler, built with the fragment's view binder, that forwards each tap accepted
 * by DebouncingOnClickListener to HomeFragment.onClickEdit.
 */
package com.garvara.presentation.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class EditClickListener extends DebouncingOnClickListener {
  final HomeFragment$$ViewBinder binder;
  final HomeFragment fragment;

  EditClickListener(HomeFragment$$ViewBinder binder, HomeFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onClickEdit();
  }
}
