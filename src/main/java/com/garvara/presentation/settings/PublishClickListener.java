/*
 * Debug-panel handler that starts the publish screen with a plain explicit intent, with no extras,
 * on top of the settings screen.
 */
package com.garvara.presentation.settings;

import android.content.Intent;
import android.view.View;

import com.garvara.presentation.publish.PublishActivity;

final class PublishClickListener implements View.OnClickListener {
  private final SettingsActivity activity;

  PublishClickListener(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(View v) {
    this.activity.startActivity(new Intent(this.activity, PublishActivity.class));
  }
}
