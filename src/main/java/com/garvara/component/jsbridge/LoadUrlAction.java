/*
 * Rx action that loads a javascript: URL into the owning manager's WebView, reached through the
 * callback's owner. Empty URLs are skipped, and so is the load when the WebView is null.
 */
package com.garvara.component.jsbridge;

import android.text.TextUtils;

import rx.functions.Action1;

final class LoadUrlAction implements Action1<String> {

	final BridgeHandlerManager.BridgeCallback callback;

	LoadUrlAction(BridgeHandlerManager.BridgeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void call(String url) {
		if (!TextUtils.isEmpty(url) && callback.owner.webView != null) {
			callback.owner.webView.loadUrl(url);
		}
	}
}
