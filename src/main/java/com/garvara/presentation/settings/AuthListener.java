/*
 * Receives the share SDK's callbacks for the Sina authorization request that toggleSinaAuth starts
 * when none exists yet, and only writes them to the log under the shareauth tag; nothing is
 * stored.
 */
package com.garvara.presentation.settings;

import com.garvara.component.utils.LogUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

final class AuthListener implements UMAuthListener {
  private final SettingsActivity activity;

  AuthListener(SettingsActivity activity) {
    this.activity=activity;
  }

  /**
   * Null data is logged as null instead of throwing.
   */
  @Override public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

    // only the keys are logged, the values may hold tokens
    LogUtil.e("shareauth", "auth finished=" + (data != null ? data.keySet() : null));
  }

  /**
   * Error and cancel log just the action code; the throwable is not logged.
   */
  @Override public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    LogUtil.e("shareauth", "auth onError=" + action);
  }

  @Override public void onCancel(SHARE_MEDIA platform, int action) {
    LogUtil.e("shareauth", "auth onCancel=" + action);
  }
}
