/*
 * Second stage of the splash chain. It maps the guid from GuidFetcher to the first cached index
 * row, or null, and fills global session state along the way so later screens start with it.
 */
package com.garvara.presentation.splash;

import com.garvara.component.Global;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.dao.IndexEntity;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;
import com.garvara.manager.config.ZNBConfig;
import com.tencent.android.tpush.XGPushConfig;

import java.util.List;

import rx.functions.Func1;

/**
 * Runs on the io thread: sets the guid, restores the saved user and config, and passes the cached index
 * on to IndexToBundleFunc.
 */
final class GuidToIndexFunc implements Func1<String, IndexEntity> {
    final SplashActivityPresenter presenter;

    GuidToIndexFunc(SplashActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final IndexEntity call(String guid) {
        // The guid and the push token are logged only in debug mode.
        if (Global.getInstance().isDebugMode()) {
            LogUtil.d(SplashActivityPresenter.tag, "guid=" + guid);
            LogUtil.d(SplashActivityPresenter.tag, "push token=" + XGPushConfig.getToken(this.presenter.view.getApplicationContext()));
        }
        Global.getInstance().setGuid(guid);
        List<UserEntity> users = DataManager.getInstance().getSafeDaoSession().getUserEntityDao().loadAll();
        // Only the first stored user is considered. Its token and name are restored only when its
        // guid equals the current one, so a different guid leaves them unset.
        if ((users != null) && (users.size() > 0)) {
            UserEntity user = users.get(0);
            if (guid.equals(user.getGuid())) {
                Global.getInstance().setToken(user.getToken());
                Global.getInstance().setUserName(user.getUsername());
            }
        }
        String config = PreferenceManager.getGlobalPreference(Global.getApplication(), "g").getString("c_cf", null);
        // The token under c_t is applied only when a cached config exists under c_cf.
        if (config != null) {
            ZNBConfig.getInstance().init(config);
            String token = PreferenceManager.getGlobalPreference(Global.getApplication(), "g").getString("c_t", null);
            ZNBConfig.getInstance().setToken(token);
        }
        List<IndexEntity> indexes = DataManager.getInstance().getDataDaoSession().getIndexEntityDao().loadAll();
        // An empty table yields null, which IndexToBundleFunc turns into a null bundle.
        return indexes.isEmpty() ? null : indexes.get(0);
    }
}
