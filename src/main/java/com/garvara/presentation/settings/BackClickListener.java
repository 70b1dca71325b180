/*
 * Click listener that closes the settings activity it holds by finishing it whenever the view is
 * tapped.
 */
package com.garvara.presentation.settings;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    BackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
        return;
    }
}
