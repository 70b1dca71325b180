/*
 * Back-button handler for the notification settings screen; a click finishes that activity.
 */
package com.garvara.presentation.settings;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
  private final NotifycationSettingsActivity activity;

  FinishOnClickListener(NotifycationSettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
