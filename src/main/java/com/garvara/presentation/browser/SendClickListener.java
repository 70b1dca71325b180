/*
 * Closes the activity's input dialog on click, passing the input field's current text with the
 * flag false.
 */
package com.garvara.presentation.browser;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    SendClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissInputDialog(false, activity.inputText.getText().toString());
    }
}
