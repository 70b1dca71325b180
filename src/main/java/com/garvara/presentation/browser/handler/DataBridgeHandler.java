/*
 * Handles data-related bridge actions: opening the share dialog through SocialUtils, reporting
 * whether the WebView can go back, and passing photo-selection parameters to BrowserActivity.
 * setUser only logs, and unknown actions log and return false.
 */
package com.garvara.presentation.browser.handler;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.jsbridge.IBridgeHandler;
import com.garvara.component.jsbridge.ICallBackFunction;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.social.ShareDialogFragment;
import com.garvara.component.utils.social.SocialUtils;
import com.garvara.ext.annotation.Public;
import com.garvara.presentation.browser.BrowserActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 数据操作相关bridge
 */
public class DataBridgeHandler implements IBridgeHandler {
    /**
     * share casts the activity to BaseFragmentActivity and setImage casts it to BrowserActivity
     * without checking, so each needs an activity of that type.
     */
    @Override
    public boolean onAction(Activity activity, WebView view, String action, String payload, int type, ICallBackFunction function) {
        if ("setUser".equals(action)) {
            LogUtil.e("devlog", "set USER SUCC");
            return true;
        } else if ("share".equals(action)) {
            // The share outcome reaches the page later through ShareResultListener, which holds
            // the callback.
            SocialUtils.showShareDialog((BaseFragmentActivity)activity, JSON.parseObject(payload, ShareDialogFragment.GetShareParams.class), new ShareResultListener(this, function));
            return true;
        } else if ("canGoBack".equals(action)) {

            CanGoBackResponseData responseData = new CanGoBackResponseData();
            // Reads the WebView's history at the moment of the call and answers code 0 with {can:
            // true|false}.
            responseData.can = view.canGoBack();

            function.onCallBack(0, responseData);

            return true;
        } else if ("setImage".equals(action)) {
            // Only stores the parameters on the activity; this branch does not invoke the
            // callback.
            BrowserActivity.SelectPhotoParam selectPhotoParam = JSON.parseObject(payload, BrowserActivity.SelectPhotoParam.class);
            ((BrowserActivity)activity).setSelectPhotoParam(selectPhotoParam);
            return true;
        } else {
            LogUtil.e("devlog", "set USER failed");
            return false;
        }
    }

    /**
     * 获取是否能够返回
     */
    static class CanGoBackResponseData {
        @Public
        public boolean can;
    }
}
