/*
 * Routes a URI to its destination. For the "iznb" scheme the query parameters become Intent extras
 * and the host picks an ActionImpl from ActionUtils, with a fallback to the in-app browser for
 * unknown hosts. http and https links go to BrowserActivity, and other schemes are only logged.
 * goToIndexTab is the shared step the tab actions use to start MainTabActivity.
 */
package com.garvara.manager.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.tab.MainTabActivity;

/**
 * 接收一个Uri之后进行分发,自定义跳转使用应该在该类中处理
 */
public class SchemeDispatcher {
    private static final String logTag = SchemeDispatcher.class.getSimpleName();

    /**
     * Only these keys have their values percent-decoded; all other values stay encoded.
     */
    private static final String[] reservedKeys = new String[]{"title", "content", "id", "push"};//对于这几个Key对应的Value进行解码

    /**
     * Uses request code 0.
     */
    public static void dispatchUri(Context context, Uri uri) {
        dispatchUri(context, uri, 0);
    }

    /**
     * 分发Uri: iznb协议交给对应的Action处理,无法处理时用浏览器打开;http或https链接用浏览器打开
     * @param context
     * @param uri
     * @param requestCode 请求码
     */
    public static void dispatchUri(@NonNull Context context, @NonNull Uri uri, int requestCode) {
        LogUtil.d(logTag, "dispatchUri:" + uri);
        String uriScheme = uri.getScheme();
        // The iznb check ignores case, but http and https are compared exactly, so "HTTP" falls
        // into the final logging branch.
        if ("iznb".equalsIgnoreCase(uriScheme)) { // iZNB自定义的Scheme
            Intent intent = constructedIntent(context, uri);
            String uriHost = uri.getHost();
            //判断是否为来自推送
            boolean isFromPush = false;
            if (uri.getQuery() != null) {
                // A plain substring test, so any query text containing "source=push" sets the
                // flag.
                isFromPush = uri.getQuery().contains("source=push");
            }
            if (intent != null) {
                // Overwrites any "push" query value, so a query "push=1" still ends as a boolean
                // extra.
                intent.putExtra("push", isFromPush);
            }
            boolean scheme = false;
            // A handler is used only when the Intent was built, the host is non-empty and
            // ActionUtils knows it.
            if (intent != null && uriHost != null && !"".equals(uriHost)) {
                scheme = (ActionUtils.getActionImpl(uriHost) != null);
            }
            if (scheme) {
                // With a non-Activity context a known host does nothing and shows no message.
                if (intent != null && context != null && context instanceof Activity) {
                    try {
                        ActionImpl actionImpl = ActionUtils.getActionImpl(uriHost);
                        if (actionImpl != null) {
                            actionImpl.doAction(context, intent);
                        } else {
                            ToastUtils.show(context, "协议错误");
                        }
                    } catch (Exception e) {
                        ToastUtils.show(context, "协议错误");
                    }
                }
            } else {
                // Unknown hosts, and Intents that failed to build, show an upgrade toast and open
                // the whole iznb URI in the browser.
                ToastUtils.show(context, "该功能无法在改版本上使用，请升级");
                openInBrowser(context, uri.toString());
            }
        } else if ("http".equals(uriScheme) || "https".equals(uriScheme)) {//以http或https开头的链接，使用浏览器打开
            openInBrowser(context, uri.toString());
        } else {
            LogUtil.e(logTag, "Nice place almost never reach before", new Exception());
        }
    }

    /**
     * 利用 {@link BrowserActivity} 使用应用内打开
     * @param context
     * @param url
     */
    public static void openInBrowser(@NonNull Context context, @NonNull String url) {
        BrowserActivity.open(context, url);
    }

    /**
     * 构建Intent，并放入参数
     * @param context
     * @param uri
     * @return 解析失败时返回null
     */
    public static Intent constructedIntent(Context context, Uri uri) {
        Intent intent = new Intent();
        try {
            String uriQuery = uri.getEncodedQuery();
            if (uriQuery != null) {
                // Works on the encoded query, so "&" and "=" inside encoded values do not split
                // pairs.
                String[] queryAry = uriQuery.split("&");
                for (String param : queryAry) {
                    // Only pairs with exactly two parts are kept: "flag" and "a=" (trailing empty
                    // dropped) give one part, "a=b=c" gives three, and all are skipped.
                    String[] kv = param.split("=");
                    if (kv.length == 2) {//普通参数
                        // Keys are used without decoding.
                        String encodedKey = kv[0];
                        String encodedValue = kv[1];
                        String v = encodedValue;
                        if (isReservedKey(encodedKey)) {//这几个Key的值需要解码
                            v = Uri.decode(encodedValue);
                        }
                        // A repeated key keeps the last value.
                        intent.putExtra(encodedKey, v);
                    }
                }
            }
            // With no query the Intent is returned without extras.
            return intent;
        } catch (Exception e) {
            LogUtil.e(logTag, "uri parse error!");
            return null;
        }
    }

    /**
     * Exact, case-sensitive match against the four reserved names.
     */
    private static boolean isReservedKey(String key) {
        boolean result = false;
        for (String s : reservedKeys) {
            if (s.equals(key)) {
                result = true;
                break;
            }

        }

        return result;
    }

    public static void doNothingAction(Context context, Intent intent) {
        //noop
    }

    /**
     * 跳转到首页的Tab
     * @param context
     * @param intent
     * @param tabId Tab的索引
     */
    public static void goToIndexTab(@NonNull Context context, @Nullable Intent intent, int tabId) {
        // Handlers may pass null, so a fresh Intent is used then.
        if (intent == null) {
            intent = new Intent();
        }
        // Retargets the same Intent, so the query extras travel to MainTabActivity.
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra("tabId", tabId);
        // getExtras copies the extras after "tabId" was added, so "sub_data" also holds tabId and
        // the push flag.
        if (tabId != -1) {
            intent.putExtra("sub_data", intent.getExtras());
        }
        context.startActivity(intent);
    }
}
