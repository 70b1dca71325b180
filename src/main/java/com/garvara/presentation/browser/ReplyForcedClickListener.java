/*
 * Closes the activity's input dialog on click, passing the input field's current text with the
 * flag true.
 */
package com.garvara.presentation.browser;

import android.view.View;

final class ReplyForcedClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    ReplyForcedClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissInputDialog(true, activity.inputText.getText().toString());
    }
}
