/*
 * Returns the publish activity to idle mode whenever the gallery chooser dialog is dismissed.
 */
package com.garvara.presentation.publish;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PublishActivity activity;

    DialogDismissListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override public final void onDismiss(DialogInterface dialog) {
        activity.mode = activity.idleMode;
    }
}
