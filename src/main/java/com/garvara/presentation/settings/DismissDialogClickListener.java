/*
 * Cancel-button handler for the logout confirmation built in showLogoutDialog; it only dismisses
 * the dialog it was given, so no sign-out request is sent.
 */
package com.garvara.presentation.settings;

import android.view.View;

import com.garvara.presentation.widget.ZNBDialog;

final class DismissDialogClickListener implements View.OnClickListener {
  private final SettingsActivity activity;
  private final ZNBDialog dialog;

  DismissDialogClickListener(SettingsActivity activity, ZNBDialog dialog) {
    this.activity=activity;
    this.dialog=dialog;
  }

  @Override public void onClick(View v) {
    dialog.dismiss();
  }
}
