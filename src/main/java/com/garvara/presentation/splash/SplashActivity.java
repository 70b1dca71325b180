/*
 * Launch screen activity whose startup work lives in SplashActivityPresenter, created in onCreate
 * and released in onDestroy. The presenter fills extras and finally calls switchToTab. switchToTab
 * forwards those extras to the main tab screen and finishes the splash.
 */
package com.garvara.presentation.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.garvara.R;
import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.utils.MTAHelper;
import com.garvara.presentation.tab.MainTabActivity;
import com.tencent.stat.StatService;

public class SplashActivity extends BaseFragmentActivity {
    /**
     * Extras for the main tab screen; they stay null until the presenter supplies a bundle or adds
     * a schema.
     */
    Bundle extras;
    private SplashActivityPresenter presenter;

    @OnClick(R.id.splash_image)
    public void switchToTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        // CLEAR_TOP closes any activities above an existing MainTabActivity in the task instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (this.extras != null) {
            intent.putExtras(this.extras);
        }
        this.startActivity(intent);
        this.finish();
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.trackCustomEvent(this, "onCreate", "");
        this.presenter = new SplashActivityPresenter(this);
        this.presenter.initInSplashActivity();
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.release();
        // Nulling the field after release drops this activity's reference to the presenter.
        this.presenter = null;
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MTAHelper.getInstance().onPause(this);
        return;
    }

    public void setExtra(@Nullable Bundle extras) {
        this.extras = extras;
        return;
    }
}
