/*
 * Handles a tap on the update check entry. It reports the click with two flags, then clears the
 * update red dot. It then shows a change log dialog for the pending update, or a toast when no
 * update config is present.
 */
package com.garvara.presentation.settings;

import android.view.View;

import cn.garvara.proto.appserver.config.ConfigProto;

import com.garvara.component.utils.MTAHelper;
import com.garvara.component.utils.ToastUtils;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.RedPointManager;
import com.garvara.presentation.update.ChangeLogDialog;

import java.util.Properties;

import rx.functions.Action1;

final class UpdateCheckClickAction implements Action1<Void> {
    final SettingsActivity activity;

    UpdateCheckClickAction(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Void v) {
        Properties properties = new Properties();
        // red is true when the red dot value for key 2 is nonzero and hint is true when an update
        // config exists; both are recorded before the dot is cleared, so red reflects what the
        // user saw.
        properties.setProperty("red", String.valueOf(RedPointManager.getInstance().getUpdateRed(2) != 0));
        properties.setProperty("hint", String.valueOf(ZNBConfig.getInstance().getUpdateConfig() != null));
        MTAHelper.getInstance().reportClick("btn_setting_update", properties);
        RedPointManager.getInstance().cleanUpdateRed(2);
        this.activity.mUpdateRedPoint.setVisibility(View.GONE);
        ConfigProto.AppConfigUpdate updateConfig = ZNBConfig.getInstance().getUpdateConfig();
        if (updateConfig != null) {
            // The file name is version plus .apk, so version 12 gives 12.apk; the last argument is
            // true only when the update type is 3.
            ChangeLogDialog dialog = new ChangeLogDialog(this.activity, updateConfig.title, updateConfig.brief, updateConfig.version + ".apk", updateConfig.url, updateConfig.version, updateConfig.type == 3);
            // The activity receives the dialog's dismiss callback.
            dialog.setOnDismissListener(this.activity);
            dialog.show();
        } else {
            ToastUtils.show(this.activity, "已经是最新版本");
        }
        return;
    }
}
