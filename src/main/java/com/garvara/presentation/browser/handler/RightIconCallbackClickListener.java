/*
 * Passes a click on the right icon to handler.rightButtonCallback with 0; the field is read on
 * each click, and with no callback set the click is ignored.
 */
package com.garvara.presentation.browser.handler;

import android.view.View;

final class RightIconCallbackClickListener implements View.OnClickListener {
    final UIBridgeHandler   handler;

    RightIconCallbackClickListener(UIBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        if (handler.rightButtonCallback != null) {
            handler.rightButtonCallback.onCallBack(0);
        }
    }
}
