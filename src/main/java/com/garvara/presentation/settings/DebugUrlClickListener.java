/*
 * Debug-panel handler that opens a dialog with an editable URL, prefilled with the service's web
 * base URL plus appdebug; the OK button passes the field to OpenUrlClickListener, which opens its
 * text in the in-app browser.
 */
package com.garvara.presentation.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.garvara.manager.service.ZNBService;

final class DebugUrlClickListener implements View.OnClickListener {
  private final SettingsActivity activity;

  DebugUrlClickListener(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(View v) {

    final EditText urlInput=new EditText(this.activity);
    urlInput.setText(ZNBService.getInstance().getWebBaseUrl()+"appdebug");

    // The cancel button has no listener, so it only closes the dialog.
    AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity)
        .setTitle("请输入打开的网址")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setView(urlInput)
        .setPositiveButton("确定",new OpenUrlClickListener(this.activity,urlInput))
        .setNegativeButton("取消", null);

    dialog.show();
  }
}
