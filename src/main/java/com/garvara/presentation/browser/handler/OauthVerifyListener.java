/*
 * Receives the outcome of the doOauthVerify call started by DoOauthVerifyAction. On completion it
 * copies the platform's result map into an OuthLoginCallback, stores it under the request type for
 * a later oauthToToken, and answers code 0 with it. An error answers 3 and a cancel answers 2.
 * Every path clears oauthInProgress, which ends the flow that oauthLogin began.
 */
package com.garvara.presentation.browser.handler;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

final class OauthVerifyListener implements UMAuthListener {
    final DoOauthVerifyAction verifyAction;

    OauthVerifyListener(DoOauthVerifyAction doOauthVerifyAction) {
        this.verifyAction = doOauthVerifyAction;
    }

    @Override
    public final void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        try {
            AccountBridgeHandler.OuthLoginCallback callback = new AccountBridgeHandler.OuthLoginCallback();
            // Switches on the media chosen at request time, not on the share_media argument.
            // WEIXIN takes uid from unionid. SINA has no separate openid, so uid is copied into
            // it. QQ leaves refreshToken null. A key missing from the map leaves that field null.
            switch (verifyAction.media) {
                case WEIXIN: {
                    callback.uid         = map.get("unionid");
                    callback.openid      = map.get("openid");
                    callback.token        = map.get("access_token");
                    callback.refreshToken = map.get("refresh_token");
                    break;
                }
                case QQ: {
                    callback.uid = map.get("uid");
                    callback.openid        = map.get("openid");
                    callback.token        = map.get("access_token");
                    break;
                }
                case SINA: {
                    callback.uid = map.get("uid");
                    callback.openid        = callback.uid;
                    callback.token        = map.get("access_token");
                    callback.refreshToken = map.get("refresh_token");
                    break;
                }
            }
            // put replaces any earlier entry for the same type; for example, a second WEIXIN
            // authorization overwrites the first one's token.
            this.verifyAction.handler.oauthCallbacks.put(verifyAction.type, callback);
            this.verifyAction.function.onCallBack(0, callback);
            this.verifyAction.handler.oauthInProgress = false;
        } catch (Throwable throwable) {
            this.verifyAction.function.onCallBack(3);
            this.verifyAction.handler.oauthInProgress = false;
        }
    }

    @Override
    public final void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        this.verifyAction.function.onCallBack(3);
        this.verifyAction.handler.oauthInProgress = false;
    }

    @Override
    public final void onCancel(SHARE_MEDIA share_media, int action) {
        this.verifyAction.function.onCallBack(2);
        this.verifyAction.handler.oauthInProgress = false;
    }

}
