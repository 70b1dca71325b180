/*
 * Passes a click on the title bar to handler.titleBarCallback with 0; the field is read on each
 * click, and with no callback set the click is ignored.
 */
package com.garvara.presentation.browser.handler;

import android.view.View;

final class TitleBarCallbackClickListener implements View.OnClickListener {
    final UIBridgeHandler   handler;

    TitleBarCallbackClickListener(UIBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        if (handler.titleBarCallback != null) {
            handler.titleBarCallback.onCallBack(0);
        }
    }
}
