/*
 * Handles the header's add button by requesting an insert at position 0, ahead of every existing
 * publish item.
 */
package com.garvara.presentation.publish;

import android.view.View;

final class AddFirstClickListener implements View.OnClickListener {
    final PublishActivity activity;

    AddFirstClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        activity.itemChangedListener.add(0);
    }
}
