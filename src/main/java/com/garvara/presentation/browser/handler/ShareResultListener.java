/*
 * Maps the outcome of a social share onto a bridge callback status code: 0 for a result, 101 for
 * an error and 201 for a cancel. The start of a share is reported as a click event that carries
 * the position key.
 */
package com.garvara.presentation.browser.handler;

import com.garvara.component.jsbridge.ICallBackFunction;
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.utils.social.SocialUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Properties;

/**
 * 分享结果监听器
 */
final class ShareResultListener implements SocialUtils.IShareListener {
    final DataBridgeHandler     handler;
    final ICallBackFunction     callback;

    ShareResultListener(DataBridgeHandler handler, ICallBackFunction callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onResult(SHARE_MEDIA platform) {
        callback.onCallBack(0);

    }

    @Override
    public final void onError(SHARE_MEDIA platform, final Throwable tr) {
        // The throwable is not forwarded, so the caller only sees the numeric code.
        callback.onCallBack(101);
    }

    @Override
    public final void onCancel(SHARE_MEDIA platform) {
        callback.onCallBack(201);


    }

    @Override
    public final void onDismiss() {

    }

    @Override
    public final void onStart(int key) {

        Properties props = new Properties();
        // Properties holds string values, so the int key is stored as text; for example, key 3
        // becomes "3".
        props.setProperty("position", String.valueOf(key));
        MTAHelper.getInstance().reportClick("btn_share", props);
    }

}
