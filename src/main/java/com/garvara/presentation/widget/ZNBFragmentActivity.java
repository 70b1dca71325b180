/*
 * Shows an update dialog when a config change event with id 4 arrives. It finishes the activity
 * when that dialog is dismissed, or when the dialog is skipped, if the stored update has type 3.
 */
package com.garvara.presentation.widget;

import android.content.DialogInterface;

import cn.garvara.proto.appserver.config.ConfigProto;

import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.event.ConfigChangedEvent;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.presentation.update.ChangeLogDialog;

/**
 * 基础activity，需要弹出版本更新的页面应该使用此activity
 */
public class ZNBFragmentActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener {

	@Override
	public void onUpdate(ConfigChangedEvent event) {
		if (event.isEvent(4)) {
			ConfigProto.AppConfigUpdate detail = ZNBConfig.getInstance().getUpdateConfig();
			// A null config does nothing. Type 3 always shows the dialog and passes true as its
			// last argument. Type 2 shows it only when isNewUpdateConfig says so. Any other case
			// goes straight to onDismiss.
			if (detail == null) {
			} else if (detail.type == 3 /*必须要更新才弹出*/
					|| (detail.type == 2 && ZNBConfig.getInstance().isNewUpdateConfig())) {
				ChangeLogDialog dialog = new ChangeLogDialog(this, detail.title, detail.brief,
						detail.version + ".apk", detail.url, detail.version, detail.type == 3);
				dialog.setOnDismissListener(this);
				dialog.show();
			} else {
				this.onDismiss(null);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ConfigProto.AppConfigUpdate detail = ZNBConfig.getInstance().getUpdateConfig();
		// Finishing here means the activity cannot go on past a type 3 update.
		if (detail != null && detail.type == 3) {
			finish();
		}
	}
}
