/*
 * Handles page-driven UI actions on BrowserActivity: closing, setting up the title bar's left and
 * right buttons, title clicks, opening URLs through SchemeDispatcher, and showing an input dialog.
 * The button and title actions keep the page's callback in a field and install a click listener
 * that holds this handler. Each new registration replaces the previous callback. A frameworkId of
 * 2 on leftBtnClick or rightBtnClick releases and clears the stored callback instead of
 * configuring the button.
 */
package com.garvara.presentation.browser.handler;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvara.component.jsbridge.IBridgeHandler;
import com.garvara.component.jsbridge.ICallBackFunction;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.ext.annotation.Public;
import com.garvara.manager.scheme.SchemeDispatcher;
import com.garvara.presentation.browser.BrowserActivity;
import com.tencent.smtt.sdk.WebView;

public class UIBridgeHandler implements IBridgeHandler {
    /**
     * Callback from the latest leftBtnClick registration; it is released and set to null when
     * frameworkId is 2.
     */
    ICallBackFunction leftButtonCallback;
    /**
     * Callback from the latest rightBtnClick registration, shared by the icon and text variants;
     * it is released and set to null when frameworkId is 2.
     */
    ICallBackFunction rightButtonCallback;
    /**
     * Callback from the latest titleBarClick; it is replaced on each registration and never
     * cleared in this class.
     */
    ICallBackFunction titleBarCallback;

    @Override
    public boolean onAction(Activity activity, WebView webView, String action, String param, int frameworkId, ICallBackFunction callBackFunction) {
        // Finishes the activity without invoking the callback.
        if ("close".equals(action)) {
            activity.finish();
            return true;
        } else if ("rightBtnClick".equals(action)) {
            // The release path returns true without parsing param, so it works with any activity
            // type.
            if (frameworkId == 2) {
                if (rightButtonCallback != null) {
                    rightButtonCallback.release();
                }

                rightButtonCallback = null;
                return true;
            }

            if (activity instanceof BrowserActivity) {
                TextView rightButton = ((BrowserActivity) activity).getRightButton();
                AsyncImageView rightIcon = ((BrowserActivity) activity).getRightIcon();
                RightButtonParam rightButtonParam = JSON.parseObject(param, RightButtonParam.class);

                // A non-empty icon shows the image button and hides the text button; otherwise the
                // text button is shown and the icon hidden. visible=false hides the chosen view,
                // and enable=false turns off both enabled and clickable.
                if (!TextUtils.isEmpty(rightButtonParam.icon)) {
                    rightIcon.setVisibility(rightButtonParam.visible ? View.VISIBLE : View.GONE);
                    rightButton.setVisibility(View.GONE);
                    rightIcon.setAsyncImage(rightButtonParam.icon);
                    rightButtonCallback = callBackFunction;
                    rightIcon.setOnClickListener(new RightIconCallbackClickListener(this));
                    rightIcon.setEnabled(rightButtonParam.enable);
                    rightIcon.setClickable(rightButtonParam.enable);
                } else {
                    rightIcon.setVisibility(View.GONE);
                    rightButton.setVisibility(rightButtonParam.visible ? View.VISIBLE : View.GONE);
                    rightButton.setText(rightButtonParam.text);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; "#1f1f1f" applies only when the JSON has no color key.
                    rightButton.setTextColor(Color.parseColor(rightButtonParam.color));
                    rightButtonCallback = callBackFunction;
                    rightButton.setOnClickListener(new RightButtonCallbackClickListener(this));
                    rightButton.setEnabled(rightButtonParam.enable);
                    rightButton.setClickable(rightButtonParam.enable);
                }

                return true;
            }
        } else if ("leftBtnClick".equals(action)) {
            if (frameworkId == 2) {
                if (leftButtonCallback != null) {
                    leftButtonCallback.release();
                }

                leftButtonCallback = null;
                // Unlike the right button, this path also removes the left click listener from the
                // activity.
                if (activity instanceof BrowserActivity) {
                    ((BrowserActivity) activity).setLeftButtonClickListener(null);
                }

                return true;
            }

            if (activity instanceof BrowserActivity) {
                View leftButton = ((BrowserActivity) activity).getLeftButton();
                // The left button has no text or icon, so only visible and enable are read; the
                // click listener goes through the activity, not the view.
                LeftButtonParam leftButtonParam = JSON.parseObject(param, LeftButtonParam.class);
                leftButton.setVisibility(leftButtonParam.visible ? View.VISIBLE : View.GONE);
                leftButton.setEnabled(leftButtonParam.enable);
                leftButtonCallback = callBackFunction;
                ((BrowserActivity) activity).setLeftButtonClickListener(new LeftButtonCallbackClickListener(this));
                leftButton.setClickable(leftButtonParam.enable);

                return true;
            }
        } else if ("openUrl".equals(action)) {
            if (activity instanceof BrowserActivity) {
                OpenUrlParam openUrlParam = JSON.parseObject(param, OpenUrlParam.class);

                // A missing or empty url is ignored, but true is still returned.
                if (!TextUtils.isEmpty(openUrlParam.url)) {
                    SchemeDispatcher.dispatchUri(activity, Uri.parse(openUrlParam.url));
                }
                return true;
            }
        } else if ("showInputDialog".equals(action)) {
            if (activity instanceof BrowserActivity) {
                // The dialog result reaches the page through InputDialogListener, which holds this
                // call's callback.
                OpenInputDialogParam openInputDialogParam = JSON.parseObject(param, OpenInputDialogParam.class);

                ((BrowserActivity) activity).showInputDialog(openInputDialogParam, new InputDialogListener(this, callBackFunction));

                return true;
            }
        } else if ("titleBarClick".equals(action)) {
            if (activity instanceof BrowserActivity) {
                // Each titleBarClick replaces the previous title callback and listener.
                titleBarCallback = callBackFunction;
                ((BrowserActivity) activity).setTilteClickListener(new TitleBarCallbackClickListener(this));

                return true;
            }
        }

        // Reached for unknown actions, and for every action except close when the activity is not
        // a BrowserActivity.
        return false;
    }

    /**
     * Field defaults apply when the page leaves a key out: dark grey text, enabled and visible.
     */
    static class RightButtonParam {
        @Public
        public String icon;
        @Public
        public String text;
        @Public
        public String color = "#1f1f1f";
        @Public
        public boolean enable = true;
        @Public
        public boolean visible = true;
    }

    /**
     * Both flags default to true when the page leaves them out.
     */
    static class LeftButtonParam {
        @Public
        public boolean enable = true;
        @Public
        public boolean visible = true;
    }

    static class OpenUrlParam {
        @Public
        public String url;
    }

    /**
     * Public because BrowserActivity.showInputDialog takes it; the empty title, hint and text and
     * the two default button labels apply when the page sends no value.
     */
    public static class OpenInputDialogParam {
        @Public
        public String title = "";
        @Public
        public String hint = "";
        @Public
        public String text = "";
        @Public
        public String cancelText = "取消";
        @Public
        public String finishText = "发送";
    }

    static class InputDialogResponseData {
        @Public
        public boolean finish;
        @Public
        public String text;
    }
}
