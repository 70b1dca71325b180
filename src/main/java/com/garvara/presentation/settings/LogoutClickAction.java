/*
 * Click handler for the logout control: it reports a btn_setting_logout click to analytics, then
 * shows the logout dialog.
 */
package com.garvara.presentation.settings;

import com.garvara.component.utils.MTAHelper;

import rx.functions.Action1;

final class LogoutClickAction implements Action1<Void> {
    final SettingsActivity activity;

    LogoutClickAction(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Void v) {
        MTAHelper.getInstance().reportClick("btn_setting_logout");
        // The dialog is shown through a static helper on SettingsActivity that takes the activity
        // as its argument.
        SettingsActivity.showLogoutDialog(this.activity);
        return;
    }
}
