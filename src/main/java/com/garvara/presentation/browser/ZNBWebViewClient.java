/*
 * Decides where links open, cancels loads that hit certificate errors, logs load failures, and
 * sets the activity title when a page finishes.
 */
package com.garvara.presentation.browser;

import android.net.Uri;

import com.garvara.component.utils.LogUtil;
import com.garvara.manager.scheme.SchemeDispatcher;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ZNBWebViewClient extends WebViewClient {

    BrowserActivity activity;

    public ZNBWebViewClient(BrowserActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // http and https links to the listed hosts or their subdomains load in this WebView. Other
        // hosts open in the external browser only when a page is already loaded and isSafeWeb
        // returns true; otherwise they also load here.
        if(scheme.equals("http") || scheme.equals("https")){
            String host = uri.getHost();
            if(host != null && (host.endsWith(".portal.example") || host.equals("portal.example")
                    || host.endsWith(".mobile.example") || host.equals("mobile.example"))){
                webView.loadUrl(url);
            } else if(webView.getUrl() != null && activity.isSafeWeb()){
                SchemeDispatcher.openInBrowser(activity, url);
                return  true;
            } else {
                webView.loadUrl(url);
            }
        } else if(scheme.equals("iznb")){
            webView.loadUrl(url);
        } else {
            return  true;
        }

        return false;
    }

    /**
     * 证书校验失败时取消加载，不信任无效证书
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if(failingUrl == null){
            failingUrl = "unknown";
        }
        // A null URL logs as unknown, and long ones are cut; for example, a 1000-character URL
        // logs only its first 256.
        LogUtil.i("browser", "WebView received Error url:" + failingUrl.substring(0,Math.min(failingUrl.length(),256)) + " " + description + " " + errorCode);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        activity.setTitle(webView.getTitle());
    }
}
