package com.garvara.presentation.browser.handler;

import android.view.View;

final class FourthCallbackClickListener implements View.OnClickListener {
    final UIBridgeHandler   handler;

    FourthCallbackClickListener(UIBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        if (handler.titleBarCallback != null) {
            handler.titleBarCallback.onCallBack(0);
        }
    }
}
