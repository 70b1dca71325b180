/*
 * Handles account actions that web pages send through the JS bridge: password sign-in, third-party
 * OAuth through UMShareAPI, temporary signatures, cookie refresh, and turning a stored OAuth
 * result into a session. Each branch parses its JSON param with fastjson into one of the nested
 * request classes. It answers through the given ICallBackFunction, often later, from RxJava
 * actions and Umeng listeners in this package that keep a reference back to this handler. Those
 * helpers share two fields here. oauthInProgress is set by oauthLogin and cleared when that flow
 * ends. oauthCallbacks is filled per type by OauthVerifyListener and read by oauthToToken, so
 * oauthLogin must finish for a type before oauthToToken can succeed for it.
 */
package com.garvara.presentation.browser.handler;

import android.app.Activity;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.garvara.component.Global;
import com.garvara.component.jsbridge.IBridgeHandler;
import com.garvara.component.jsbridge.ICallBackFunction;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;
import com.garvara.component.utils.browser.WebUtil;
import com.garvara.ext.annotation.Public;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 账号相关
 */
public class AccountBridgeHandler implements IBridgeHandler {
    /**
     * logtag
     */
    final static String logTag = AccountBridgeHandler.class.getSimpleName();

    /**
     * 是否正在OAuth认证中
     */
    volatile boolean oauthInProgress = false;

    /**
     * OAuth认证回调信息
     */
    SparseArray<OuthLoginCallback> oauthCallbacks = new SparseArray<>(3);

    /**
     * Dispatches on the action string and returns true when it handled the action, even if the
     * answer comes later or never; it returns false only for actions it does not know.
     * oauthInProgress is volatile, so a value cleared in a listener callback is seen by the next
     * oauthLogin call on any thread.
     */
    @Override
    public boolean onAction(Activity activity, WebView webView, String action, String param, int frameworkId, ICallBackFunction callBackFunction) {
        // Returns right away; the page is answered later by LoginSuccessAction (codes 0, 1, 2 or 3
        // through UserSyncSubscriber) or by LoginErrorAction (code 3).
        if ("login".equals(action)) {
            LoginInfo loginInfo = JSON.parseObject(param, LoginInfo.class);
            ZNBService.getInstance().signIn(loginInfo.username, loginInfo.password)
                    .subscribe(new LoginSuccessAction(this,webView, callBackFunction),
                            new LoginErrorAction(this, callBackFunction));

            return true;
        } else if ("oauthLogin".equals(action)) {
            // Only one OAuth flow runs at a time: an oauthLogin that arrives while the flag is set
            // gets code 4 and leaves the flag as it is.
            if (this.oauthInProgress) {
                callBackFunction.onCallBack(4);
                return true;
            } else {
                // The flag is set before anything else, so every later path that ends the flow
                // must clear it again, either here or in OauthVerifyListener or
                // OauthVerifyErrorAction.
                this.oauthInProgress = true;
            }

            OuthLoginInfo oauthInfo = JSON.parseObject(param, OuthLoginInfo.class);
            if (activity instanceof BrowserActivity) {
                final BrowserActivity browserActivity = (BrowserActivity) activity;
                SHARE_MEDIA share_media;
                // type 1 maps to WEIXIN, 2 to QQ and 3 to SINA; any other value, such as 0 or 4,
                // answers code 3 and clears the flag.
                switch (oauthInfo.type) {
                    case 1: {
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    }
                    case 2: {
                        share_media = SHARE_MEDIA.QQ;
                        break;
                    }
                    case 3: {
                        share_media = SHARE_MEDIA.SINA;
                        break;
                    }
                    default: {
                        callBackFunction.onCallBack(3);
                        this.oauthInProgress = false;
                        return true;
                    }
                }
                UMShareAPI sharedAPI = browserActivity.getShareApi();
                // The installed check does not apply to SINA, so a SINA request goes ahead either
                // way; WEIXIN or QQ without the app clears the flag, answers code 5 and shows a
                // toast.
                if (!sharedAPI.isInstall(activity, share_media) && share_media != SHARE_MEDIA.SINA) {
                    this.oauthInProgress = false;
                    callBackFunction.onCallBack(5);
                    ToastUtils.show(activity, "未安装此应用");
                    return true;
                }

                // An existing authorization is deleted first, and UnauthAuthListener starts
                // verification whatever the deletion's outcome; otherwise verification starts at
                // once. Either way the flag stays set until the verify result arrives.
                boolean auth        = sharedAPI.isAuthorize(activity, share_media);
                if (auth) {
                    LogUtil.d(logTag, "unauth start");
                    sharedAPI.deleteOauth(activity, share_media, new UnauthAuthListener(this, oauthInfo, sharedAPI, activity, share_media, callBackFunction));
                } else {
                    startOauthVerify(oauthInfo.type, sharedAPI, activity, share_media, callBackFunction);
                }
            } else {
                // When the activity is not a BrowserActivity, only the flag is reset; the callback
                // is not invoked, yet true is returned.
                this.oauthInProgress = false;
            }

            return true;
        } else if ("getSignature".equals(action)) {
            // With a token, the reply is code 0 and carries both the current millisecond time and
            // the signature computed from that same time and the page's content. Without a token,
            // the reply is code 2 with an empty TempSignatureCallback (time 0, xe null).
            GetTempSignature getTempSignature = JSON.parseObject(param, GetTempSignature.class);
            Global.IToken iToken = Global.getInstance().getToken();
            long time = System.currentTimeMillis();
            TempSignatureCallback callback = new TempSignatureCallback();
            if (iToken != null) {
                callback.time = time;
                callback.xe = iToken.getTempSignature(time, getTempSignature.content);
                callBackFunction.onCallBack(0, callback);
            } else {
                callBackFunction.onCallBack(2, callback);
            }

            return true;
        } else if ("refreshSignature".equals(action)) {
            // Code 0 means the cookies were written, 2 means there is no token, and 3 means
            // something inside syncCookies threw.
            try {
                if (syncCookies(webView)) {
                    callBackFunction.onCallBack(0);
                } else {
                    callBackFunction.onCallBack(2);
                }
            } catch (Exception e) {
                callBackFunction.onCallBack(3);
            }

            return true;
        } else if ("refreshUserInfo".equals(action)) {
            // Only posts LoginOrLogoutEvent(3) on the global bus; the page gets no callback.
            Global.getInstance().getBus().post(new ZNBConfig.LoginOrLogoutEvent(3));

            return true;
        } else if ("oauthToToken".equals(action)) {
            OuthLoginInfo info = JSON.parseObject(param, OuthLoginInfo.class);
            // Looks up the result OauthVerifyListener stored under this type; if none is stored,
            // the reply is code 2. Entries are never removed here, so repeated calls for the same
            // type reuse the same uid, openid and token.
            final OuthLoginCallback oauthCallback = oauthCallbacks.get(info.type);
            if (oauthCallback == null) {
                callBackFunction.onCallBack(2);
            } else {
                // observeOn moves the success and error actions onto the main thread before they
                // touch the WebView and the callback.
                ZNBService.getInstance().signIn(info.type, oauthCallback.uid, oauthCallback.openid, oauthCallback.token)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OauthLoginSuccessAction(this,webView, callBackFunction),
                                new OauthLoginErrorAction(this,callBackFunction));
            }

            return true;
        }

        // Unknown actions return false so the bridge can try other handlers.
        return false;
    }

    /**
     * 在主线程发起第三方授权
     */
    final void startOauthVerify(int type,UMShareAPI sharedAPI, Activity activity, SHARE_MEDIA share_media, ICallBackFunction callBackFunction) {
        // subscribeOn(mainThread) makes DoOauthVerifyAction call doOauthVerify on the main thread,
        // even when this is reached from an UnauthAuthListener callback. If that action throws,
        // OauthVerifyErrorAction answers code 3 and clears oauthInProgress.
        Observable.just(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new DoOauthVerifyAction(this, sharedAPI, activity, share_media, type, callBackFunction),
                        new OauthVerifyErrorAction(this, callBackFunction));

    }

    /**
     * 同步cookie
     */
    static boolean syncCookies(WebView webView) throws Exception {
        // Returns true after writing cookies and false when no token exists; the callers treat any
        // exception as code 3.
        boolean ret;
        // createInstance comes first because CookieSyncManager.getInstance below needs an existing
        // instance.
        CookieSyncManager.createInstance(Global.getApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        Global.IToken iToken = Global.getInstance().getToken();
        // The three cookies are set for the page's current URL: Data-Xe holds the token signature,
        // Data-Time the token's creation time and Data-Yc the global GUID. Without a token nothing
        // is written.
        if (iToken != null) {
            // 先取签名：未签名的token此时签名并设置时间
            WebUtil.addExtraCookieInfo(webView.getUrl(), cookieManager, "Data-Xe", iToken.getSignature(),
                    "Data-Time", String.valueOf(iToken.getCreateTime()), "Data-Yc",  Global.getInstance().getGUID());
            // Flushes the cookies just set, so the next request from the WebView carries them.
            CookieSyncManager.getInstance().sync();
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 登录请求参数
     */
    static class LoginInfo {
        /**
         * 用户名
         */
        @Public
        public String username;
        /**
         * 密码
         */
        @Public
        public String password;
    }

    /**
     * 获取签名请求参数
     */
    static class GetTempSignature {
        /**
         * The text that iToken.getTempSignature signs together with the timestamp.
         */
        @Public
        public String content;
    }

    /**
     * Reply to getSignature: time is the exact millisecond value passed into the signature and xe
     * is its result; both keep their defaults when there is no token.
     */
    static class TempSignatureCallback {
        /**
         * 时间戳
         */
        @Public
        public long time;
        /**
         * 签名
         */
        @Public
        public String xe;
    }

    /**
     * type selects the platform (1, 2 or 3) and is also the key into oauthCallbacks, so oauthLogin
     * and oauthToToken must send the same value.
     */
    static class OuthLoginInfo {
        @Public
        public int type;
    }

    /**
     * Filled by OauthVerifyListener from the platform's auth map, sent back to the page and stored
     * per type. oauthToToken passes uid, openid and token to signIn. refreshToken is filled only
     * for WEIXIN and SINA and is not read in this class.
     */
    static class OuthLoginCallback {
        @Public
        public String uid;
        /**
         * openid
         */
        @Public
        public String openid;
        @Public
        public String token;
        @Public
        public String refreshToken;
    }
}
