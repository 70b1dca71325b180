/*
 * Sends the result of an input dialog back through a bridge callback: the finish flag and the
 * URI-encoded text go into a response object, which is passed with status code 0.
 */
package com.garvara.presentation.browser.handler;

import android.net.Uri;

import com.garvara.component.jsbridge.ICallBackFunction;
import com.garvara.presentation.browser.BrowserActivity;

final class InputDialogListener implements BrowserActivity.OnInputListener {
    final UIBridgeHandler   handler;
    final ICallBackFunction callback;

    InputDialogListener(UIBridgeHandler handler, ICallBackFunction callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(boolean finish, String text) {
        UIBridgeHandler.InputDialogResponseData     data =
                new UIBridgeHandler.InputDialogResponseData();

        data.finish = finish;
        // Uri.encode percent-escapes characters outside the unreserved set, so a space in the text
        // reaches the callback as %20.
        data.text = Uri.encode(text);

        callback.onCallBack(0, data);
    }
}
