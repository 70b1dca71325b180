/*
 * SocialUtils creates this dialog and hands it the share params and listener. BaseDialogFragment
 * shows the item labels and reports a tap to onClick, which passes the chosen platform and the
 * params to the social SDK and relays its callbacks to the listener. Closing the dialog also tells
 * the listener.
 */
package com.garvara.component.utils.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garvara.component.widget.BaseDialogFragment;
import com.garvara.ext.annotation.Public;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Lists the platforms to share to; a tap shares the page's params to that platform.
 */
public class ShareDialogFragment extends BaseDialogFragment implements BaseDialogFragment.OnItemClickListener {

    /**
     * 分享参数，由页面传入
     */
    public static class GetShareParams {
        @Public
        public String title;
        @Public
        public String content;
        @Public
        public String url;
        @Public
        public String image;
    }

    /**
     * Index i here is the platform for row i of the labels set in onCreate, so both lists must
     * keep the same order.
     */
    private static final SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    private GetShareParams params;
    private SocialUtils.IShareListener listener;

    /**
     * Must be called before the dialog is shown, because onClick reads both fields.
     */
    void setShare(GetShareParams params, SocialUtils.IShareListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setItems(new String[]{"微信", "QQ", "新浪微博"});
        setOnItemClickListener(this);
    }

    @Override
    public void onClick(int position) {
        // The listener and the activity are held in locals before dismiss, so the SDK callbacks,
        // which arrive after the dialog is gone, still reach them.
        final SocialUtils.IShareListener l = listener;
        Activity activity = getActivity();
        l.onStart(position);
        dismiss();
        // position picks both the platform and, through onStart, the row reported to the listener.
        UMShareAPI.get(activity).doShare(activity, platforms[position], params.title, params.content, params.url,
                params.image, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        l.onResult(platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        l.onError(platform, t);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        l.onCancel(platform);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
