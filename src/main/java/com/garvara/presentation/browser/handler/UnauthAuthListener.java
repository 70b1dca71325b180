/*
 * Listener for the deleteOauth call that oauthLogin makes when the platform is already authorized.
 * Whatever the outcome, it logs and calls startOauthVerify with the same type, activity, media and
 * callback, so a fresh authorization always follows the removal attempt. oauthInProgress stays set
 * the whole time and is cleared only when the verify flow ends.
 */
package com.garvara.presentation.browser.handler;

import android.app.Activity;

import com.garvara.component.jsbridge.ICallBackFunction;
import com.garvara.component.utils.LogUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

final class UnauthAuthListener implements UMAuthListener {
    final AccountBridgeHandler handler;
    final AccountBridgeHandler.OuthLoginInfo info;
    final UMShareAPI               api;
    final Activity                activity;
    final SHARE_MEDIA             media;
    final ICallBackFunction      function;

    UnauthAuthListener(AccountBridgeHandler handler, AccountBridgeHandler.OuthLoginInfo oauthInfo, UMShareAPI sharedAPI, Activity activity, SHARE_MEDIA share_media, ICallBackFunction callBackFunction) {
        this.handler = handler;
        this.info    = oauthInfo;
        this.api     = sharedAPI;
        this.activity = activity;
        this.media = share_media;
        this.function = callBackFunction;
    }

    @Override
    public final void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        LogUtil.d(AccountBridgeHandler.logTag, "unauth onComplete");
        // Starts verification with the type from the original request, which later becomes the
        // oauthCallbacks key.
        this.handler.startOauthVerify(this.info.type, this.api, activity, this.media, this.function);
    }

    @Override
    public final void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        LogUtil.e(AccountBridgeHandler.logTag, "unauth onError=" + action);
        // A failed removal is only logged; the page is not told and verification still starts.
        this.handler.startOauthVerify(this.info.type, this.api, activity, this.media, this.function);
    }

    @Override
    public final void onCancel(SHARE_MEDIA share_media, int action) {
        LogUtil.e(AccountBridgeHandler.logTag, "unauth onCancel=" + action);
        // A cancelled removal also goes on to verification, so the page's only answer still comes
        // from OauthVerifyListener.
        this.handler.startOauthVerify(this.info.type, this.api, activity, this.media, this.function);
    }
}
