/*
 * Debug-panel click handler that calls toggleSinaAuth, which deletes an existing Sina
 * authorization or else starts a new one.
 */
package com.garvara.presentation.settings;

import android.view.View;

final class ShareAuthClickListener implements View.OnClickListener {
  private final SettingsActivity activity;

  ShareAuthClickListener(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(View v) {
    this.activity.toggleSinaAuth();
  }
}
