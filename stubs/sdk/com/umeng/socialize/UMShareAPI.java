// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves. No sign-in or
// share service is behind it: every sign-in and share is cancelled, unless a test's own call has
// set the outcome (setAuthResult, setShareResult). It keeps no account of its own.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private static final Map<SHARE_MEDIA, Map<String, String>> authResults = new EnumMap<>(SHARE_MEDIA.class);
    private static final EnumSet<SHARE_MEDIA> shareResults = EnumSet.noneOf(SHARE_MEDIA.class);

    /** Platforms authorised by a completed doOauthVerify and not yet deleted. */
    private final EnumSet<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The data doOauthVerify completes with for this platform; null: the user cancels. */
    public static void setAuthResult(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            authResults.remove(platform);
        } else {
            authResults.put(platform, data);
        }
    }

    /** Whether a share to this platform succeeds; false: the user cancels. */
    public static void setShareResult(SHARE_MEDIA platform, boolean shared) {
        if (shared) {
            shareResults.add(platform);
        } else {
            shareResults.remove(platform);
        }
    }

    /** Whether the platform's own app is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform == SHARE_MEDIA.WEIXIN ? "com.tencent.mm"
                : platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.sina.weibo";
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        listener.onComplete(platform, 0, null);
    }

    /**
     * Calls the listener before returning; the real SDK opens the platform's app or page and
     * answers later.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = authResults.get(platform);
        if (data == null) {
            listener.onCancel(platform, 0);
        } else {
            authorized.add(platform);
            listener.onComplete(platform, 0, data);
        }
    }

    public void doShare(Activity activity, SHARE_MEDIA platform, String title, String text, String url,
                        String image, UMShareListener listener) {
        if (shareResults.contains(platform)) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }

    /**
     * Empty, as the listeners have already been called; the real SDK needs this call to deliver
     * the platform's result to the pending listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
