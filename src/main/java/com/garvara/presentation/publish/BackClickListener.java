/*
 * Closes the publish screen by finishing the activity when the back button is clicked.
 */
package com.garvara.presentation.publish;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PublishActivity activity;

    BackClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        activity.finish();
    }
}
