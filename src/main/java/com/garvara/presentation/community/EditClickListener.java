/*
 * Butter Knife debounced click handler for the fragment's edit view; each accepted click calls
 * onClickEdit. The binder reference is stored but not read here.
 */
package com.garvara.presentation.community;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class EditClickListener extends DebouncingOnClickListener {
  final CommunityFragment$$ViewBinder binder;
  final CommunityFragment fragment;

  EditClickListener(CommunityFragment$$ViewBinder binder, CommunityFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public final void doClick(View view) {
    fragment.onClickEdit();
  }
}
