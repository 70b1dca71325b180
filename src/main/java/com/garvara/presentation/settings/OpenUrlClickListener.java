/*
 * OK-button handler of the debug URL dialog; it reads the text field at click time, not when it is
 * built, so the text as edited in the dialog is what BrowserActivity opens.
 */
package com.garvara.presentation.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garvara.presentation.browser.BrowserActivity;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText urlInput;
    OpenUrlClickListener(SettingsActivity activity, EditText input){

      this.activity=activity;
        urlInput=input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        BrowserActivity.open(activity, urlInput.getText().toString());
    }
}
