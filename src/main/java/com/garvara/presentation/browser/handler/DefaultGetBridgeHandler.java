/*
 * Synchronous bridge handler that never handles anything: onGetResult always returns false and
 * leaves the JsPromptResult untouched.
 */
package com.garvara.presentation.browser.handler;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garvara.component.jsbridge.ISyncBridgeHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

/**
 * 默认化处理实现
 */
public class DefaultGetBridgeHandler implements ISyncBridgeHandler {
    @Override
    public boolean onGetResult(@NonNull Activity activity, @NonNull String action, @Nullable String param, @NonNull JsPromptResult result) {
        return false;
    }
}
