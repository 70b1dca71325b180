/*
 * Debounced click handler that the generated binder puts on the about view; once the base class
 * has filtered rapid repeat taps, doClick calls the activity's toAbout.
 */
package com.garvara.presentation.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AboutClickListener extends DebouncingOnClickListener {
  private final SettingsActivity$$ViewBinder binder;
  private final SettingsActivity target;

  AboutClickListener(SettingsActivity$$ViewBinder binder, SettingsActivity target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.toAbout();
  }
}
