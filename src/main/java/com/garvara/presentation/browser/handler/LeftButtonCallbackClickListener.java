/*
 * Passes a click on the left button to handler.leftButtonCallback with 0; the field is read on
 * each click, and with no callback set the click is ignored.
 */
package com.garvara.presentation.browser.handler;

import android.view.View;

final class LeftButtonCallbackClickListener implements View.OnClickListener {
    final UIBridgeHandler   handler;

    LeftButtonCallbackClickListener(UIBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        if (handler.leftButtonCallback != null) {
            handler.leftButtonCallback.onCallBack(0);
        }
    }
}
