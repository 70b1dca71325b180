/*
 * Relays each click that passes the base class's debouncing to UserInfoActivity.onBackBtn, so the
 * back button runs the activity's own handler.
 */
package com.garvara.presentation.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserInfoBackClickListener extends DebouncingOnClickListener {
  final UserInfoActivity$$ViewBinder binder;
  final UserInfoActivity activity;
  UserInfoBackClickListener(UserInfoActivity$$ViewBinder binder, UserInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public final void doClick(View view) {
    activity.onBackBtn();
  }
}
