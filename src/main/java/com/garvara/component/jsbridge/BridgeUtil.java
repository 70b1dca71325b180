/*
 * Static helpers for the bridge. They build JSON reply strings, reduce a javascript: call to its
 * function name, and inject scripts into an android.webkit WebView, either by URL or by reading a
 * file from the app's assets.
 */
package com.garvara.component.jsbridge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.garvara.component.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeUtil {

    private static final String TAG = BridgeUtil.class.getSimpleName();

    /**
     * Strips the _ZNBApp prefix and the argument list, so
     * javascript:_ZNBApp._handleMessageFromNative('x'); becomes _handleMessageFromNative. The
     * regex is greedy and removes everything from the first ( to the last );.
     */
    public static String parseFunctionName(String functionName) {
        return functionName.replace("javascript:_ZNBApp.", "")
                .replaceAll("\\(.*\\);", "");
    }

    /**
     * Builds {"code":code,"data":message}; if a JSONException occurs, the partly filled object is
     * still returned.
     */
    public static String getReturnData(int code, String message) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", code);
            jo.put("data", message);
        } catch (JSONException e) {
            LogUtil.e(TAG, "create return data error!");
        }
        return jo.toString();
    }

    /**
     * A null message becomes an empty object, so data is always present in responseData.
     */
    public static String getCallbackData(@NonNull String callbackId, int code, @Nullable JSONObject message) {
        JSONObject jo = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            jo.put("responseId", callbackId);
            response.put("code", code);
            if (message != null) {
                response.put("data", message);
            } else {
                response.put("data", new JSONObject());
            }
            jo.put("responseData", response);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getCallbackData error!");
        }
        return jo.toString();
    }

    /**
     * Inserts a script tag before the page's first script element, so the page must already
     * contain at least one script.
     */
    public static void webViewLoadJs(WebView view, String url) {
        String js = "var newscript = document.createElement(\"script\");";
        js += "newscript.src=\"" + url + "\";";
        js += "document.scripts[0].parentNode.insertBefore(newscript,document.scripts[0]);";
        view.loadUrl("javascript:" + js);
    }

    public static void webViewLoadLocalJs(WebView view, String url) {
        String jsContent = assetFile2Str(view.getContext(), url);
        view.loadUrl("javascript:" + jsContent);
    }

    /**
     * Drops lines whose first non-blank characters are // and keeps all other lines, each with a
     * trailing newline. Returns null if the asset cannot be opened or read.
     */
    public static String assetFile2Str(Context c, String urlStr) {
        InputStream in = null;
        try {
            in = c.getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            StringBuilder sb = new StringBuilder();
            do {
                line = bufferedReader.readLine();
                // skip lines that are only "//" comments
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line).append('\n');
                }
            } while (line != null);

            bufferedReader.close();
            in.close();

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }
        return null;
    }

}
