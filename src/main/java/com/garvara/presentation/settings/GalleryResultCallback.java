/*
 * Shows toasts for gallery pick results: on success, a fixed prefix followed by the number of
 * picked photos; on failure, the message the gallery passed in.
 */
package com.garvara.presentation.settings;

import android.widget.Toast;

import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.gallery.model.PhotoInfo;

import java.util.List;

final class GalleryResultCallback implements GalleryFinal.OnHanlderResultCallback {
  private final SettingsActivity activity;

  GalleryResultCallback(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
    // A null result list shows no toast at all.
    if (resultList != null) {
      Toast.makeText(this.activity, "xuan ze" +    resultList.size(), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The requestCode is ignored, so every failure is reported the same way.
   */
  @Override public void onHanlderFailure(int requestCode, String errorMsg) {
    Toast.makeText(this.activity, errorMsg, Toast.LENGTH_SHORT).show();
  }
}
