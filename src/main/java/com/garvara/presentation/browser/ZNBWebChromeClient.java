/*
 * Sets the activity title from the page, passes JavaScript prompt messages to the bridge manager,
 * answers image file requests with a camera-or-gallery dialog, and swaps the WebView out for
 * full-screen custom views. In the image flow, launchChooser builds the GalleryFinal config and
 * dialog. ChooserItemClickListener, GalleryResultCallback and ChooserDismissListener then read and
 * write this client's package-visible chooserState.
 */
package com.garvara.presentation.browser;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garvara.component.gallery.CoreConfig;
import com.garvara.component.gallery.FunctionConfig;
import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.gallery.ThemeConfig;
import com.garvara.component.jsbridge.BridgeHandlerManager;
import com.garvara.component.utils.LogUtil;
import com.garvara.presentation.gallery.FrescoImageLoader;
import com.garvara.presentation.gallery.GalleryChooserDialogFragment;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ZNBWebChromeClient extends WebChromeClient {
    View customView;
    View webView;
    IX5WebChromeClient.CustomViewCallback customViewCallback;

    /** 默认 **/
    int stateIdle     = 0;
    /** 正在挑选 **/
    private int statePicking  = 1;
    /** 选好了图片 **/
    int stateSelected = 2;
    /** 保留 **/
    private int stateReserved = 3;

    /**
     * Goes from idle to picking in launchChooser, to selected when a dialog item is tapped, and
     * back to idle on dismiss; openFileChooser treats any non-idle value as busy.
     */
    int chooserState = stateIdle;

    BrowserActivity activity;

    BridgeHandlerManager bridgeManager;

    public ZNBWebChromeClient(@NonNull BrowserActivity activity,@NonNull BridgeHandlerManager bridgeManager){
        this.activity = activity;
        this.bridgeManager = bridgeManager;
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Always returns true, so the WebView never shows its own prompt dialog. An empty message,
        // one the bridge does not handle, or one whose handler throws is cancelled. A handled
        // message returns without cancelling.
        if(TextUtils.isEmpty(message)){
            result.cancel();
        } else {
            try {
                if(bridgeManager.handle(message,result)){
                    return true;
                }
            } catch (Exception e){
                LogUtil.e("browser","bridge error",e);
            }

            result.cancel();
        }

        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        if(fileChooserParams != null){
            if(Build.VERSION.SDK_INT >= 21){
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if(acceptTypes != null) {
                    boolean acceptImage = false;
                    for (int i = 0; i < acceptTypes.length; i++) {
                        if (acceptTypes[i].contains("image")) {
                            acceptImage = true;
                        }
                    }
                    if (acceptImage) {
                        // 单选时最多 1 张，多选时最多 8 张
                        launchChooser((fileChooserParams.getMode() == FileChooserParams.MODE_OPEN) ? 1 : 8, callback, true);
                        return true;
                    } else {
                        return super.onShowFileChooser(webView, callback, fileChooserParams);
                    }
                } else {
                    return super.onShowFileChooser(webView, callback, fileChooserParams);
                }
            } else {
                // Below API 21 the image dialog opens without checking accept types, and the
                // superclass result is returned.
                launchChooser(1,callback, true);
                return super.onShowFileChooser(webView, callback, fileChooserParams);
            }
        } else {
            activity.openFileChooser(callback, true);
        }

        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // This older entry point delivers a single Uri. No accept type goes to the activity's
        // chooser. An image type opens the dialog, unless a pick is already under way; then this
        // request gets null at once.
        if(TextUtils.isEmpty(acceptType)) {
            activity.openFileChooser(callback, false);
        } else if(acceptType.contains("image")){
            if(chooserState != stateIdle){
                 callback.onReceiveValue(null);
            } else {
                launchChooser(1, callback, false);
            }
        }
    }

    /**
     * maxCount is the maximum photo count. A value of 1 means single
     * selection with edit and crop; 8 means multi-select of up to 8. returnArray decides whether
     * the callback receives Uri[] or a single Uri.
     */
    private void launchChooser(int maxCount,final ValueCallback callback,boolean returnArray){
        // Marks a pick in progress before the dialog exists, so a second openFileChooser call made
        // meanwhile is answered with null.
        chooserState = statePicking;
        GalleryFinal.OnHanlderResultCallback resultCallback = new GalleryResultCallback(this,returnArray,callback);
        ThemeConfig theme = ThemeConfig.RED;
        FunctionConfig.Builder builder = new FunctionConfig.Builder();

        FrescoImageLoader imageLoader = new FrescoImageLoader(activity);
        // Example: maxCount 1 gives single selection with edit and crop; 8 gives multi-select
        // capped at 8, with cropping only if forced below.
        boolean multi = maxCount > 1;

        if(!multi){
            builder.setEnableEdit(true);
            builder.setEnableCrop(true);
        }

        // Positive target width and height on the activity force cropping to that size in both
        // modes.
        if(activity.selectPhotoParam != null && activity.selectPhotoParam.width > 0 && activity.selectPhotoParam.height > 0){
            builder.setForceCrop(true);
            builder.setCropWidth(activity.selectPhotoParam.width);
            builder.setCropHeight(activity.selectPhotoParam.height);
        }

        builder.setEnableCamera(true);
        if(multi) {
            builder.setMutiSelectMaxSize(maxCount);
        }
        FunctionConfig functionConfig = builder.build();
        CoreConfig.Builder coreConfigBuilder = new CoreConfig.Builder(activity, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true);
        GalleryFinal.init(coreConfigBuilder.build());

        GalleryChooserDialogFragment fragment = new GalleryChooserDialogFragment();
        fragment.setItems(new String[]{"拍照","从相册选择"});
        // The dismiss listener gets the page callback directly so it can send null when the dialog
        // closes with nothing picked.
        fragment.setOnItemClickListener(new ChooserItemClickListener(this,functionConfig,resultCallback,multi,fragment));
        fragment.setOnDissmissListenr(new ChooserDismissListener(this,callback));
        fragment.show(activity.getSupportFragmentManager(),"GalleryChooserDialog");
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // The custom view takes the WebView's place in its container here, and the WebView is
        // re-added to the custom view's parent in onHideCustomView. Both references must be kept
        // until then.
        customView = view;
        customViewCallback = callback;
        webView = activity.getWebView();
        ((ViewGroup)webView.getParent()).removeView(webView);
        activity.mWebviewContainer.addView(view);
    }

    @Override
    public void onHideCustomView() {
        // The callback is cleared after notifying, so a repeated hide does not notify it twice.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (customView != null) {
            // The custom view's parent is the container it was added to, so the WebView goes back
            // there in its place.
            ViewGroup viewGroup = (ViewGroup) customView.getParent();
            viewGroup.removeView(customView);
            viewGroup.addView(webView);
        }
    }
}
