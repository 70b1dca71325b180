/*
 * Async bridge handler; returning true from onAction claims the message and stops the remaining
 * handlers.
 */
package com.garvara.component.jsbridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public interface IBridgeHandler {
	boolean onAction(Activity activity, WebView view, String method, String jsonData, int mode, ICallBackFunction callback);
}
