/*
 * Settings screen: onCreate binds the layout, shows the logout and password entries only when a
 * token exists, wires throttled click streams and plain listeners, and fills the update red point
 * and version label, which onRedPointChanged refreshes later. In debug mode it also inflates a
 * stub of test buttons, whose listeners share this activity's selectedServer field and
 * toggleSinaAuth. The Rx subscriptions made in onCreate are kept in fields and cancelled in
 * onDestroy. showLogoutDialog builds a confirmation whose OK button starts the sign-out chain, and
 * that chain finishes this activity on success.
 */
package com.garvara.presentation.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garvara.proto.appserver.config.ConfigProto;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.event.RedPointChangedEvent;
import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.utils.SystemBarTintManager;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.RedPointManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.about.AboutActivity;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.widget.ZNBDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.otto.Subscribe;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class SettingsActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener{
    @Bind(R.id.back_btn)
    View mBack;
    @Bind(R.id.logout)
    View mLogout;
    @Bind(R.id.title_text)
    TextView mTitle;
    @Bind(R.id.search_btn)
    View mSearch;
    @Bind(R.id.safeBtn)
    View mSafeBtn;
    @Bind(R.id.notifySet)
    View mNotifySet;
    @Bind(R.id.debugContainer)
    ViewStub mDebugContainer;
    @Bind(R.id.checkUpdate)
    View mCheckUpdate;
    @Bind(R.id.updateRedPoint)
    View mUpdateRedPoint;
    @Bind(R.id.versionName)
    TextView mVersionName;

    /**
     * Held so onDestroy can unsubscribe; logoutSubscription stays null when there was no token at
     * creation.
     */
    Subscription logoutSubscription;
    Subscription checkUpdateSubscription;
    Subscription notifySubscription;

    /**
     * Row labels of the debug server dialog; a row's index is the value stored as svr_id.
     */
    final String[] serverNames={"正式环境","开发环境","体验环境","测试环境","ALPHA环境"};
    /**
     * Pending server row shared with the dialog listeners: -1 means none, so the next dialog reads
     * the stored choice, and cancel resets it to -1.
     */
    int selectedServer=-1;

    private final int requestCode=1001;

    /**
     * Static, with the activity passed in explicitly; OK sends the sign-out request and cancel
     * only dismisses. It is shown through the support fragment manager under the tag cancelDialog.
     */
    static void showLogoutDialog(SettingsActivity activity) {
        ZNBDialog dialog = new ZNBDialog();
        dialog.setTitle("确认退出吗？");
        dialog.setContent("退出后，手机将收不到消息通知");
        dialog.setOkButton(null, new LogoutClickListener(activity));
        dialog.setCancelButton(null, new DismissDialogClickListener(activity, dialog));
        dialog.show(activity.getSupportFragmentManager(), "cancelDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // The debug buttons exist only after the stub is inflated, so they are looked up on the
        // inflated view rather than the activity.
        if (Global.getInstance().isDebugMode()) {
            View view = mDebugContainer.inflate();
            view.findViewById(R.id.network).setOnClickListener(new ServerSelectClickListener(this));
            view.findViewById(R.id.jstest).setOnClickListener(new DebugUrlClickListener(this));
            view.findViewById(R.id.sharetest).setOnClickListener(new ShareAuthClickListener(this));
            view.findViewById(R.id.sharetest).setOnClickListener(new ShareAuthAltClickListener(this));
            view.findViewById(R.id.publishtest).setOnClickListener(new PublishClickListener(this));
        }

        // throttleFirst passes the first click in each 500 ms window and drops the rest, so a
        // double tap triggers one action.
        checkUpdateSubscription = RxView.clicks(mCheckUpdate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new UpdateCheckClickAction(this));
        notifySubscription = RxView.clicks(mNotifySet).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NotificationSettingsClickAction(this));

        // A null token means signed out: the logout and password entries are hidden and no logout
        // stream is subscribed.
        Global.IToken token = Global.getInstance().getToken();
        if (token == null){
            mLogout.setVisibility(View.GONE);
            mSafeBtn.setVisibility(View.GONE);
        } else {
            mLogout.setVisibility(View.VISIBLE);
            mSafeBtn.setVisibility(View.VISIBLE);
            logoutSubscription = RxView.clicks(mLogout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new LogoutClickAction(this));
        }
        mTitle.setText("设置");
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new BackClickListener(this));
        mSearch.setVisibility(View.GONE);

        // The red point is shown only when getUpdateRed(2) returns a nonzero value.
        if (RedPointManager.getInstance().getUpdateRed(2) != 0) {
            mUpdateRedPoint.setVisibility(View.VISIBLE);
        } else {
            mUpdateRedPoint.setVisibility(View.GONE);
        }
        // With no update config, the label shows a fixed text instead of a version.
        ConfigProto.AppConfigUpdate update = ZNBConfig.getInstance().getUpdateConfig();
        if (update != null) {
            mVersionName.setText(update.version);

        } else {
            mVersionName.setText("已是最新版本");
        }

        mNotifySet.setVisibility(View.GONE);

        // Tints the system bar with the title bar colour.
        SystemBarTintManager.initWindow(SettingsActivity.this, getResources().getColor(R.color.titlebar_bg));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The null checks are needed because logoutSubscription is only created when signed in.
        if (logoutSubscription != null) {
            logoutSubscription.unsubscribe();
        }
        if (checkUpdateSubscription != null) {
            checkUpdateSubscription.unsubscribe();
        }
        if (notifySubscription != null) {
            notifySubscription.unsubscribe();
        }
    }

    /**
     * Reached through AboutClickListener, set by the generated binder; it reports an analytics
     * click and then opens the about screen.
     */
    @OnClick(R.id.about)
    void toAbout() {
        MTAHelper.getInstance().reportClick("btn_setting_about");
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * The password change is a web page, opened in the in-app browser at the service's web base
     * URL plus settings/password.
     */
    @OnClick(R.id.safeBtn)
    void toChangePassword() {
        MTAHelper.getInstance().reportClick("btn_setting_safe");
        BrowserActivity.open(this, ZNBService.getInstance().getWebBaseUrl() + "settings/password");
    }

    /**
     * Otto delivers RedPointChangedEvent here. The red point is updated only for type 2 events,
     * while the version label is re-read on every event, and synchronized keeps deliveries on this
     * instance from overlapping.
     */
    @Subscribe
    public synchronized void onRedPointChanged(RedPointChangedEvent event) {
        if (event.getType() == 2) {
            if (RedPointManager.getInstance().getUpdateRed(2) != 0) {
                mUpdateRedPoint.setVisibility(View.VISIBLE);
            } else {
                mUpdateRedPoint.setVisibility(View.GONE);
            }
        }
        ConfigProto.AppConfigUpdate update = ZNBConfig.getInstance().getUpdateConfig();
        if (update != null) {
            mVersionName.setText(update.version);

        } else {
            mVersionName.setText("已是最新版本");
        }
    }

    /**
     * Paired with onPause, so analytics sees each period this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MTAHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MTAHelper.getInstance().onPause(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can finish an authorization started in
        // toggleSinaAuth.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Created lazily by toggleSinaAuth; onActivityResult forwards to it.
     */
    private UMShareAPI shareApi;

    // Toggles the Sina Weibo authorization: removes it if present, otherwise requests it
    final void toggleSinaAuth() {
        // UMShareAPI.get runs once per activity instance, and the result is reused by later
        // toggles.
        if (shareApi == null) {
            shareApi = UMShareAPI.get(this);
        }
        // The outcome arrives asynchronously in UnauthListener or AuthListener, and both only log
        // it.
        if (shareApi.isAuthorize(this, SHARE_MEDIA.SINA)) {
            shareApi.deleteOauth(this, SHARE_MEDIA.SINA, new UnauthListener(this));
        } else {
            shareApi.doOauthVerify(this, SHARE_MEDIA.SINA, new AuthListener(this));
        }

    }

    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryResultCallback(this);
}
