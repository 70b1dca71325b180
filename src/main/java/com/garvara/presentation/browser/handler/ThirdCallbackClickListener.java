package com.garvara.presentation.browser.handler;

import android.view.View;

final class ThirdCallbackClickListener implements View.OnClickListener {
    final UIBridgeHandler   handler;

    ThirdCallbackClickListener(UIBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        if (handler.leftButtonCallback != null) {
            handler.leftButtonCallback.onCallBack(0);
        }
    }
}
