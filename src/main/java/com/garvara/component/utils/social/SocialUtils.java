/*
 * Entry points for sharing. showShareDialog builds and shows the share dialog with the page's
 * params and listener, and onActivityResult forwards activity results to the social SDK, which the
 * share flow needs from the hosting activity.
 */
package com.garvara.component.utils.social;

import android.app.Activity;
import android.content.Intent;

import com.garvara.component.app.BaseFragmentActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share and sign-in through the social SDK.
 */
public final class SocialUtils {

    private SocialUtils() {
    }

    /**
     * What happens to one share: onStart with the picked row of the share dialog, then onResult,
     * onError or onCancel; onDismiss when the dialog closes.
     */
    public interface IShareListener {
        void onResult(SHARE_MEDIA platform);

        void onError(SHARE_MEDIA platform, Throwable t);

        void onCancel(SHARE_MEDIA platform);

        void onDismiss();

        /**
         * key is the tapped row index, in the dialog's platform order.
         */
        void onStart(int key);
    }

    public static void showShareDialog(BaseFragmentActivity activity, ShareDialogFragment.GetShareParams params,
                                       IShareListener listener) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setShare(params, listener);
        // The tag names the dialog in the activity's fragment manager.
        fragment.show(activity.getSupportFragmentManager(), "ShareDialog");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
