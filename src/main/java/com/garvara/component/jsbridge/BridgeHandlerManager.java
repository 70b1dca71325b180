/*
 * Routes messages that page script sends through a prompt call to registered native handlers and
 * posts their results back into the page. handle parses the payload: "get" messages go to one
 * synchronous handler keyed by method, and all others cancel the prompt and go to
 * dispatchToHandlers, which tries the handlers registered under the message type in turn. Handler
 * classes are registered first and instantiated lazily, with instances cached per type. Each async
 * handler gets a BridgeCallback, which serializes code and data to JSON and loads a javascript:
 * URL on the main thread through LoadUrlAction.
 */
package com.garvara.component.jsbridge;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garvara.component.utils.LogUtil;
import com.garvara.ext.annotation.Public;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class BridgeHandlerManager {
	private static final String TAG = BridgeHandlerManager.class.getSimpleName();

	private Activity activity;

	/**
	 * Carries one request's callback id, and owner lets LoadUrlAction reach this manager's
	 * WebView. With a null or empty id every call only logs, so messages sent without a callback
	 * never touch the page.
	 */
	final class BridgeCallback implements ICallBackFunction {
		final BridgeHandlerManager owner = BridgeHandlerManager.this;
		private String callbackId;

		BridgeCallback(@Nullable String callbackId) {
			this.callbackId = callbackId;
		}

		@Override
		public final void onCallBack(int code, Object data) {
			LogUtil.d(TAG, "onCallBack code=" + code + " data=" + data + " mCallbackId=" + callbackId);
			if (!TextUtils.isEmpty(callbackId)) {
				ResponseData responseData = new ResponseData();
				CallbackData callbackData = new CallbackData();
				responseData.responseId = callbackId;
				callbackData.code = code;
				callbackData.data = data;
				responseData.responseData = callbackData;
				// The JSON is escaped before it goes inside single quotes, so quotes, backslashes
				// and line breaks in the data cannot end the JS string literal.
				final String message = String.format("javascript:_ZNBApp._handleMessageFromNative('%s');", escapeJsString(JSON.toJSONString(responseData)));
				// loadUrl is issued on the Android main thread, so handlers may call back from any
				// thread.
				Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadUrlAction(this));
			}
		}

		@Override
		public final void onCallBack(int code) {
			onCallBack(code, null);
		}

		/**
		 * Releasing sends the same payload as onCallBack(0): code 0 with no data.
		 */
		@Override
		public final void release() {
			onCallBack(0, null);
		}
	}

	private static String escapeJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '"':
					sb.append("\\\"");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '<':
					sb.append("\\u003c");
					break;
				case '>':
					sb.append("\\u003e");
					break;
				case '\u2028':
					sb.append("\\u2028");
					break;
				case '\u2029':
					sb.append("\\u2029");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Serialized shape posted to the page, {responseId, responseData:{code, data}}, which is the
	 * same envelope BridgeUtil.getCallbackData builds.
	 */
	static class ResponseData {
		@Public
		public String responseId;
		@Public
		public CallbackData responseData;
	}

	static class CallbackData {
		@Public
		public int code;
		@Public
		public Object data;
	}

	/**
	 * Class lists are kept in registration order per type; handlerInstances holds the objects
	 * created from them, grown one at a time by obtainHandler.
	 */
	Map<String, List<Class<? extends IBridgeHandler>>> handlerClasses = new HashMap<>();
	Map<String, List<IBridgeHandler>> handlerInstances = new HashMap<>();
	/**
	 * One instance per method; a later addSyncHandler for the same method replaces the earlier
	 * one.
	 */
	Map<String, ISyncBridgeHandler> syncHandlers = new HashMap<>();

	WebView webView;

	public BridgeHandlerManager(WebView webView, Activity activity) {
		this.webView = webView;
		this.activity = activity;
	}

	/**
	 * Duplicates are kept, so registering the same class twice makes it appear twice during
	 * dispatch.
	 */
	public void addBridgeHandler(@NonNull String type, @NonNull Class<? extends IBridgeHandler> clazz) {
		List<Class<? extends IBridgeHandler>> types;
		if (!handlerClasses.containsKey(type)) {
			types = new ArrayList<>();
			handlerClasses.put(type, types);
		} else {
			types = handlerClasses.get(type);
		}
		types.add(clazz);
	}

	/**
	 * Instantiates at once through the no-arg constructor; if that fails, the error is logged and
	 * the method stays unregistered.
	 */
	public void addSyncHandler(@NonNull String type, @NonNull Class<? extends ISyncBridgeHandler> clazz) {
		try {
			syncHandlers.put(type, clazz.newInstance());
		} catch (Exception e) {
			LogUtil.e(TAG, "addSyncHandler error:" + type);
		}
	}

	public boolean handle(@Nullable String message, @NonNull JsPromptResult result) {
		if (!TextUtils.isEmpty(message) && message.startsWith("znbapp://")) {
			final Message msg = JSON.parseObject(message.substring(9), Message.class);
			final String method = msg.method;
			final String data = msg.data;
			// For "get" the data is passed on undecoded and the prompt result is left to the sync
			// handler; an unknown method falls through to false.
			if ("get".equals(msg.type)) {
				ISyncBridgeHandler handler = syncHandlers.get(method);
				if (handler != null) {
					return handler.onGetResult(activity, method, data, result);
				}
			} else {
				String callbackId = msg.callbackId;
				try {
					// The prompt is cancelled before dispatch; async replies arrive later through
					// BridgeCallback, not through the prompt's return value.
					result.cancel();
					// Data is URL-decoded as UTF-8, and null becomes an empty string.
					return dispatchToHandlers(msg.type, method, (data == null) ? "" : URLDecoder.decode(data, "utf-8"), callbackId, msg.mode);
				} catch (UnsupportedEncodingException e) {
					LogUtil.e(TAG, "message encode in error type!");
				}
			}
		}
		return false;
	}

	/**
	 * Tries handlers in order until one returns true from onAction. An exception in one handler is
	 * logged and the next is tried, and every attempt gets a fresh BridgeCallback with the same
	 * callback id.
	 */
	private boolean dispatchToHandlers(@NonNull String type, @NonNull String method, @Nullable String jsData,
									   @Nullable String callbackId, int mode) {

		final List<Class<? extends IBridgeHandler>> classes = this.handlerClasses.get(type);
		if (classes == null || classes.size() == 0) {
			LogUtil.e(TAG, "can not handle the method class:" + type);
			return false;
		}
		List<IBridgeHandler> handlers = this.handlerInstances.get(type);
		if (handlers == null) {
			handlers = new ArrayList<>();
			this.handlerInstances.put(type, handlers);
		}
		for (int i = 0; i < classes.size(); i++) {
			IBridgeHandler handler;
			// Cached instances are reused. Past the cache, one new instance is created, and a
			// failed creation stops dispatch with false.
			if (i < handlers.size()) {
				handler = handlers.get(i);
			} else {
				handler = obtainHandler(classes, handlers);
				if (handler == null) {
					return false;
				}
			}
			try {
				if (handler.onAction(activity, this.webView, method, jsData, mode, new BridgeCallback(callbackId))) {
					return true;
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "bridge handle exception", e);
			}
		}
		return false;
	}

	/**
	 * Returns null when the cache already matches the class list or instantiation fails; on
	 * success the new instance is appended to handlers.
	 */
	private static IBridgeHandler obtainHandler(@NonNull List<Class<? extends IBridgeHandler>> classes, @NonNull List<IBridgeHandler> handlers) {
		IBridgeHandler handler = null;
		if (handlers.size() < classes.size()) {
			try {
				handler = classes.get(classes.size() - handlers.size() - 1).newInstance();
				handlers.add(handler);
			} catch (Exception ex) {
				LogUtil.e(TAG, "handle is Illegal");
			}
		}
		return handler;
	}
}
