/*
 * Runs on the main thread when AccountBridgeHandler.startOauthVerify emits, and starts
 * UMShareAPI.doOauthVerify for the chosen platform. OauthVerifyListener then reads this object's
 * media, type, function and handler to report the result and clear oauthInProgress.
 */
package com.garvara.presentation.browser.handler;

import android.app.Activity;

import com.garvara.component.jsbridge.ICallBackFunction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.functions.Action1;

final class DoOauthVerifyAction implements Action1<Integer> {
    final AccountBridgeHandler handler;
    final UMShareAPI           api;
    final Activity activity;
    final SHARE_MEDIA media;
    final int                  type;
    final ICallBackFunction function;

    DoOauthVerifyAction(AccountBridgeHandler handler, UMShareAPI sharedAPI, Activity activity, SHARE_MEDIA share_media, int type, ICallBackFunction callBackFunction) {
        this.handler = handler;
        this.api = sharedAPI;
        this.activity = activity;
        this.media = share_media;
        this.type    = type;
        this.function = callBackFunction;
    }

    @Override
    public final void call(Integer integer) {
        // The emitted integer is ignored; the type stored at construction is the key
        // OauthVerifyListener later uses in oauthCallbacks.
        api.doOauthVerify(this.activity, this.media, new OauthVerifyListener(this));
    }
}
