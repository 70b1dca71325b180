/*
 * Debug-panel handler that opens the single-choice server dialog, wiring
 * ServerChoiceClickListener, ServerConfirmClickListener and CancelDialogClickListener around the
 * activity's shared selectedServer field.
 */
package com.garvara.presentation.settings;

import android.app.AlertDialog;
import android.view.View;

import com.garvara.component.Global;
import com.garvara.component.utils.preference.PreferenceManager;

final class ServerSelectClickListener implements View.OnClickListener {
        private final SettingsActivity activity;

        ServerSelectClickListener(SettingsActivity activity) {
            this.activity=activity;
        }

        @Override
        public void onClick(View v) {


            // A negative value means no pending choice, so the stored svr_id is loaded, with row 0
            // as the default; after a confirm the field keeps its value and is not reloaded next
            // time.
            if (activity.selectedServer < 0) {
                activity.selectedServer=PreferenceManager.getGlobalPreference(Global.getApplication(), "g").getInt("svr_id", 0);
            }

            // Captured before the dialog opens, so the confirm handler can tell whether the taps
            // changed anything.
            final int old=activity.selectedServer;

            AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                    .setTitle("选择哪个服务器?")
                    .setPositiveButton("确定",new ServerConfirmClickListener(activity, old))
                    .setSingleChoiceItems(activity.serverNames,activity.selectedServer, new ServerChoiceClickListener(activity))
                    .setNegativeButton("取消", new CancelDialogClickListener(activity))
                    ;
            dialog.create().show();
        }
    }
