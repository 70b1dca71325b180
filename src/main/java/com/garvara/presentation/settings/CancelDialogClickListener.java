package com.garvara.presentation.settings;

import android.content.DialogInterface;

/**
 * Cancel button of the server dialog; the AlertDialog closes itself on click.
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {
  private final SettingsActivity activity;

  CancelDialogClickListener(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {

  }
}
