/*
 * Stores the tapped row index of the server list as the activity's pending choice; nothing is
 * saved until OK is pressed.
 */
package com.garvara.presentation.settings;

import android.content.DialogInterface;

final class ServerChoiceClickListener implements DialogInterface.OnClickListener {
  private final SettingsActivity activity;

  ServerChoiceClickListener(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.selectedServer=which;
  }
}
