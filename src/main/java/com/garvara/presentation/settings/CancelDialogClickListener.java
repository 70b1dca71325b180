package com.garvara.presentation.settings;

import android.content.DialogInterface;

/**
 * Cancel button of the server dialog; the AlertDialog closes itself on click. The unconfirmed choice
 * is dropped, so the next open reads the stored one again.
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {
  private final SettingsActivity activity;

  CancelDialogClickListener(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.selectedServer=-1;
  }
}
