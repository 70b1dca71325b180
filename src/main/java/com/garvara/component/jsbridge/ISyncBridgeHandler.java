/*
 * Synchronous counterpart to IBridgeHandler, keyed by method. It receives the raw, undecoded data,
 * and the manager leaves the prompt result to it; it returns true when it handled the message.
 */
package com.garvara.component.jsbridge;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;

/**
 * Answers "get" messages synchronously through the prompt result.
 */
public interface ISyncBridgeHandler {

    boolean onGetResult(@NonNull Activity activity, @NonNull String method, @Nullable String arg, @NonNull JsPromptResult result);
}
