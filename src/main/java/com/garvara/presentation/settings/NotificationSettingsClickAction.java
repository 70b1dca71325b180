/*
 * Click handler that opens the notification settings screen by starting
 * NotifycationSettingsActivity from the held settings activity; the click value is ignored.
 */
package com.garvara.presentation.settings;

import android.content.Intent;

import rx.functions.Action1;

final class NotificationSettingsClickAction implements Action1<Void> {
    final SettingsActivity activity;

    NotificationSettingsClickAction(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Void v) {
        this.activity.startActivity(new Intent(this.activity, NotifycationSettingsActivity.class));
        return;
    }
}
