/*
 * Writes extra cookies for a WebView page through the Tencent X5 CookieManager.
 */
package com.garvara.component.utils.browser;

import com.tencent.smtt.sdk.CookieManager;

/**
 * Helpers for the app's WebView pages.
 */
public final class WebUtil {

    private WebUtil() {
    }

    /**
     * Sets one cookie for the url per name/value pair: addExtraCookieInfo(url, cm, "a", "1", "b", "")
     * sets a=1 and b= (an empty value overwrites the one set before).
     */
    public static void addExtraCookieInfo(String url, CookieManager cookieManager, String... keyValues) {
        // Walks pairs only; with an odd count the last key has no value and is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // path=/ makes each cookie apply to every path of the url's host.
            cookieManager.setCookie(url, keyValues[i] + "=" + keyValues[i + 1] + "; path=/");
        }
    }
}
