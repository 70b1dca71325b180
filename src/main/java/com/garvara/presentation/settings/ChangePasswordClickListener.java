/*
 * Debounced click handler that the generated binder puts on the safe button; once the base class
 * has filtered rapid repeat taps, doClick calls toChangePassword, which opens the password web
 * page.
 */
package com.garvara.presentation.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChangePasswordClickListener extends DebouncingOnClickListener {
  private final SettingsActivity$$ViewBinder binder;
  private final SettingsActivity target;

  ChangePasswordClickListener(SettingsActivity$$ViewBinder binder, SettingsActivity target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.toChangePassword();
  }
}
