/*
 * Runs when the image chooser dialog closes: if no item was picked, the page's callback gets null
 * so its pending file request ends, then the client's chooser state goes back to idle.
 */
package com.garvara.presentation.browser;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.ValueCallback;

final class ChooserDismissListener implements DialogInterface.OnDismissListener {
    final ZNBWebChromeClient chromeClient;
    final ValueCallback callback;
    ChooserDismissListener(ZNBWebChromeClient chromeClient,ValueCallback callback){
        this.chromeClient = chromeClient;
        this.callback = callback;
    }
    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (chromeClient.chooserState != chromeClient.stateSelected) {
            callback.onReceiveValue(null);
        }
        chromeClient.chooserState = chromeClient.stateIdle;
    }
}
