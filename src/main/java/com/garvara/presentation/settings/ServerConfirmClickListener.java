/*
 * OK-button handler of the server dialog that saves the pending choice and broadcasts it, but only
 * when it differs from the value the dialog opened with.
 */
package com.garvara.presentation.settings;

import android.content.DialogInterface;

import com.garvara.component.Global;
import com.garvara.component.event.ConfigChangedEvent;
import com.garvara.component.utils.preference.PreferenceManager;

/**
 * Saves a changed server choice and announces it; oldServer holds the value from before the
 * dialog.
 */
final class ServerConfirmClickListener implements DialogInterface.OnClickListener {
  private final SettingsActivity activity;
  private final int oldServer;

  ServerConfirmClickListener(SettingsActivity activity, int oldServer) {
    this.activity=activity;
    this.oldServer=oldServer;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // Example: the dialog opened on row 0 and the user tapped row 3; since 0 != 3, svr_id becomes
    // 3 and a ConfigChangedEvent carrying 3 is posted. Confirming an untouched choice does
    // nothing.
    if(oldServer!=activity.selectedServer){
      // commit writes synchronously, so the new value is stored before the event is posted.
      PreferenceManager.getGlobalPreference(Global.getApplication(), "g").edit().putInt("svr_id", activity.selectedServer).commit();
      Global.getInstance().getBus().post(new ConfigChangedEvent(1, Integer.valueOf(activity.selectedServer)));
    }
  }
}
