/*
 * Hosts a web page in a WebView that it builds in code. onCreate sets up the view and its
 * JavaScript bridge handlers, and it marks the URL as safe only for a fixed set of hosts. It then
 * writes either token cookies or blank ones, loads the page and reports how long opening took.
 * Public methods let other code change the title and buttons, open an input dialog, choose files
 * and share. A non-null inputListener means an input dialog is open; back presses close that
 * dialog first, then walk back through web history, then leave.
 */
package com.garvara.presentation.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.jsbridge.BridgeHandlerManager;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.utils.SystemBarTintManager;
import com.garvara.component.utils.ToastUtils;
import com.garvara.component.utils.browser.WebUtil;
import com.garvara.component.utils.social.SocialUtils;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.ext.annotation.Public;
import com.garvara.presentation.browser.handler.AccountBridgeHandler;
import com.garvara.presentation.browser.handler.DataBridgeHandler;
import com.garvara.presentation.browser.handler.DefaultGetBridgeHandler;
import com.garvara.presentation.browser.handler.UIBridgeHandler;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.util.Properties;

import rx.Subscriber;
import rx.Subscription;

public class BrowserActivity extends BaseFragmentActivity {

	private static boolean defaultEnabled = true;
	WebView webView;

	@Bind(R.id.title_text)
	TextView mTitle;
	@Bind(R.id.leftBtn)
	View mLeftButton;
	@Bind(R.id.rightBtn)
	TextView mRightButton;
	@Bind(R.id.rightIcon)
	AsyncImageView mRightIcon;
	@Bind(R.id.webContainer)
	ViewGroup mWebviewContainer;

	@Bind(R.id.inputDialog)
	ViewStub mInputViewStub;

	/**
	 * inputText is set while a dialog is open and nulled when it is dismissed. inputView is
	 * inflated once and kept, and it is only hidden between dialogs.
	 */
	EditText inputText;
	View inputView;
    /**
     * When this is null, the left button finishes the activity; otherwise this listener runs
     * instead.
     */
    View.OnClickListener leftButtonListener;
	Subscription inputSubscription;
	/**
	 * Non-null only while an input dialog is open; showInputDialog and onBackPressed both branch
	 * on it.
	 */
	OnInputListener inputListener;
	/**
	 * Read by dismissInputDialog to decide whether to toggle the soft keyboard again.
	 */
	boolean softInputShown;

	BridgeHandlerManager bridgeManager;
	/**
	 * Only onCreate sets this, from the host of the URL that was opened.
	 */
	private boolean safeWeb;
	/**
	 * openFileChooser sets the pending callback, and onActivityResult clears it; acceptMultiple
	 * decides whether the answer is a Uri or a Uri array.
	 */
	private ValueCallback fileCallback;
	private boolean acceptMultiple;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		ButterKnife.bind(this);

		// The WebView is added to mWebviewContainer only after its clients and settings are in
		// place.
		webView = new WebView(this);
		webView.setWebViewClient(new ZNBWebViewClient(this));

		// Handlers are registered by name and class; data gets both a regular and a sync handler,
		// and the chrome client receives the same manager.
		bridgeManager = new BridgeHandlerManager(webView, this);
		bridgeManager.addBridgeHandler("data", DataBridgeHandler.class);
		bridgeManager.addBridgeHandler("account", AccountBridgeHandler.class);
		bridgeManager.addBridgeHandler("ui", UIBridgeHandler.class);

		bridgeManager.addSyncHandler("data", DefaultGetBridgeHandler.class);
		webView.setWebChromeClient(new ZNBWebChromeClient(this, bridgeManager));

		webView.freeMemory();
		// Drops any JavaScript interface registered under this name, so pages cannot call into it.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		settings.setUserAgentString(settings.getUserAgentString() + " "
				+ Global.getInstance().getZUA());
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setNeedInitialFocus(true);
		settings.setUseWideViewPort(true);

		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		mWebviewContainer.addView(webView);

		Bundle bundle = getIntent().getExtras();
		// start comes from open(); when it is absent the default is the current time, so the
		// reported duration is near zero.
		long start = bundle
				.getLong("start", System.currentTimeMillis());
		String url = bundle.getString("url");
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		// The leading dot in the suffix matters: m.sampleapp.example and sampleapp.example are
		// safe, but evilsampleapp.example matches neither test. A URL without a host stays unsafe.
		if (host != null
				&& (host.endsWith(".sampleapp.example") || host.equals("sampleapp.example")
				|| host.endsWith(".sampleweb.example") || host
				.equals("sampleweb.example"))) {
			safeWeb = true;
		}

		CookieSyncManager.createInstance(Global.getApplication());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true); // 允许cookie读写
		Global.IToken token = Global.getInstance().getToken();
		if (safeWeb && token != null) {
			// The signature is read first: a token not signed yet is signed then, which sets its time.
			WebUtil.addExtraCookieInfo(url, cookieManager, "Data-Xe",
					token.getSignature(), "Data-Time",
					String.valueOf(token.getCreateTime()), "Data-Yc", Global.getInstance().getGUID());
		} else {
			// Unsafe pages, or any page when there is no token, get the same three cookie names
			// with empty values instead of token data.
			WebUtil.addExtraCookieInfo(url, cookieManager, "Data-Time", "", "Data-Xe", "", "Data-Yc", "");
		}
		// The sync is requested before loadUrl, so the cookie writes are queued ahead of the first
		// request.
		CookieSyncManager.getInstance().sync();

		LogUtil.d("browser", "open url=" + url);
		webView.loadUrl(url);

		Properties p = new Properties();
		p.setProperty("safe", String.valueOf(safeWeb));
		// The time runs from open() to just after loadUrl starts loading, not to the end of the
		// page load. For example, a start of 1000 and a current time of 1250 reports 250 ms,
		// tagged safe=true or false.
		MTAHelper.getInstance()
				.reportTimeKVEvent("time_browser_open", p,
						(int) (System.currentTimeMillis() - start));
		SystemBarTintManager.initWindow(this,
				getResources().getColor(R.color.titlebar_text_color));
	}

	@Override
	public void onBackPressed() {
		// If an input dialog is open, it is closed with finish false and its current text;
		// otherwise the page goes back in history, and only with no history does the default back
		// run.
		if (inputListener != null) {
			dismissInputDialog(false, inputText.getText().toString());
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void setLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButtonListener = listener;
	}

	public void setTilteClickListener(View.OnClickListener listener) {
		mTitle.setOnClickListener(listener);
	}

	@OnClick(R.id.leftBtn)
	void onLeftButtonPressed() {
        if (leftButtonListener != null) {
            leftButtonListener.onClick(mLeftButton);
        } else {
			finish();
		}
	}

	public void setTitle(@Nullable String title) {
		if (TextUtils.isEmpty(title)) {
			mTitle.setText("");
		} else {
			String url = webView.getUrl();
			if (url == null || !url.endsWith(title)) {
				mTitle.setText(title);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its container and emptied before destroy, and all of this
		// runs before super.onDestroy.
		if (webView != null) {
			mWebviewContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Puts the URL and the current time into the extras that onCreate reads; the time feeds the
	 * open-duration report.
	 */
	public static void open(Context context, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putLong("start", System.currentTimeMillis());
		intent.putExtras(b);
		context.startActivity(intent);
	}

	public TextView getRightButton() {
		return mRightButton;
	}

	public View getLeftButton() {
		return mLeftButton;
	}

	public AsyncImageView getRightIcon() {
		return mRightIcon;
	}

	/**
	 * Stores the callback and the answer shape, then starts a chooser for any openable content.
	 * The answer arrives in onActivityResult under REQUEST_FILE_CHOOSE. If no app can pick files,
	 * a toast is shown and the callback stays stored.
	 */
	final void openFileChooser(ValueCallback callback,
			boolean isAcceptMutiple) {
		this.fileCallback = callback;
		this.acceptMultiple = isAcceptMutiple;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(
					Intent.createChooser(intent, "请选择一个要上传的文件"),
					REQUEST_FILE_CHOOSE);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(this, "请安装文件管理器");
		}
	}

	private static final int REQUEST_FILE_CHOOSE = 1001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FILE_CHOOSE) {
			// With data and RESULT_OK, the single picked Uri is passed, wrapped in a one-element
			// array when multiple files were requested. Any other result code, or no data, answers
			// null.
			if (data != null) {
				if (fileCallback == null) {
					return;
				}
				if (resultCode == Activity.RESULT_OK) {
					Uri result = data.getData();
					if (acceptMultiple) {
						fileCallback.onReceiveValue(new Uri[] { result });
					} else {
						fileCallback.onReceiveValue(result);
					}
				} else {
					fileCallback.onReceiveValue(null);
				}
			} else {
				if (fileCallback != null) {
					fileCallback.onReceiveValue(null);
				}
			}
			// Clearing the callback stops a later result from answering the same request twice.
			fileCallback = null;
		} else {
			// Results are forwarded to shareApi only once getShareApi has created it; SocialUtils
			// gets every result that is not from the file chooser.
			if (shareApi != null) {
				shareApi.onActivityResult(requestCode, resultCode, data);
			}
			SocialUtils.onActivityResult(this, requestCode, resultCode, data);
			LogUtil.e("result", "onActivityResult");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (webView != null) {
			webView.onResume();
		}
		MTAHelper.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (webView != null) {
			webView.onPause();
		}
		MTAHelper.getInstance().onPause(this);
	}

	public boolean isSafeWeb() {
		return safeWeb;
	}

	public static class SelectPhotoParam {
		@Public
		public int width;
		@Public
		public int height;
	}

	SelectPhotoParam selectPhotoParam = null;

	public void setSelectPhotoParam(SelectPhotoParam param) {
		this.selectPhotoParam = param;
	}

	/**
	 * The WebView is returned as a plain View, so callers must cast it to use WebView methods.
	 */
	public View getWebView() {
		return webView;
	}

	private UMShareAPI shareApi;

	public void showInputDialog(UIBridgeHandler.OpenInputDialogParam param,
			BrowserActivity.OnInputListener listener) {
		// A call while a dialog is already open does nothing, and its param and listener are
		// dropped.
		if (inputListener == null) {
			this.inputListener = listener;
			// A ViewStub can be inflated only once, so the inflated view is kept and reused for
			// later dialogs.
			if (inputView == null) {
				inputView = mInputViewStub.inflate();
			}
			TextView cancelBtn = (TextView) inputView
					.findViewById(R.id.cancelBtn);
			cancelBtn.setText(param.cancelText);
			final TextView finishBtn = (TextView) inputView
					.findViewById(R.id.finishBtn);
			finishBtn.setText(param.finishText);
			TextView title = (TextView) inputView.findViewById(R.id.inputTitle);
			title.setText(param.title);
			inputText = (EditText) inputView.findViewById(R.id.inputText);
			// RxTextView emits the current text when subscribed and again on each change. The
			// finish button is enabled only while the text is non-empty, so an empty param.text
			// leaves it disabled until the user types.
			inputSubscription = RxTextView.textChangeEvents(inputText)
					.subscribe(new Subscriber<TextViewTextChangeEvent>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							LogUtil.e("browser-title",
									"error when onTextChange", e);
						}

						@Override
						public void onNext(TextViewTextChangeEvent event) {
							LogUtil.d("browser-title","main subscriber, " + Thread.currentThread().getName() + ", " + Looper.getMainLooper() + ", " + Looper.myLooper());
							finishBtn.setEnabled(event.text().length() > 0);
						}
					});
			inputText.setHint(param.hint);
			inputText.setText(param.text);
			inputText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// The selection is set after setText so the cursor lands after the preset text, for
			// example at 5 for hello.
			inputText.setSelection(inputText.getText().length());
			cancelBtn.setOnClickListener(new ReplyClickListener(this));
			finishBtn.setOnClickListener(new ReplyForcedClickListener(this));
			inputView.setOnClickListener(new SendClickListener(this));
			inputView.setVisibility(View.VISIBLE);
			inputView.getViewTreeObserver().addOnGlobalLayoutListener(
					new KeyboardVisibilityListener(this));
		}
	}

	/**
	 * Must follow showInputDialog, which sets inputText and inputView. The listener is told first,
	 * then the subscription ends and the view is hidden but kept. The keyboard is toggled only
	 * when softInputShown is set.
	 */
	void dismissInputDialog(boolean finish, String text) {
		if (inputListener != null) {
			inputListener.onDismiss(finish, text);
			// Clearing the listener is what marks the dialog as closed for showInputDialog and
			// onBackPressed.
			inputListener = null;
		}

		if (inputSubscription != null) {
			inputSubscription.unsubscribe();
			inputSubscription = null;
		}
		inputText.clearFocus();
		inputText = null;

		inputView.setVisibility(View.GONE);

		if (softInputShown) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    public interface OnInputListener {
		/**
		 * finish tells which way the dialog closed; a back press reports false along with the
		 * typed text.
		 */
		void onDismiss(boolean finish, String text);
	}

	public UMShareAPI getShareApi() {
		// The share API is created on first use, and the same instance is returned afterwards.
		if (shareApi == null) {
			shareApi = UMShareAPI.get(this);
		}

		return shareApi;
	}

}
