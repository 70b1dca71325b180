/*
 * Debug-panel click handler that calls toggleSinaAuth, which removes the Sina authorization if
 * present or otherwise requests it.
 */
package com.garvara.presentation.settings;

import android.view.View;

final class ShareAuthAltClickListener implements View.OnClickListener {
  private final SettingsActivity activity;

  ShareAuthAltClickListener(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(View v) {
    this.activity.toggleSinaAuth();
  }
}
