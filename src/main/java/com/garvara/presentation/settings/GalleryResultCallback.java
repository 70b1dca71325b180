package com.garvara.presentation.settings;

import android.widget.Toast;

import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.gallery.model.PhotoInfo;

import java.util.List;

/**
 * Gallery result callback that reports results as toasts.
 */
final class GalleryResultCallback implements GalleryFinal.OnHanlderResultCallback {
  private final SettingsActivity activity;

  GalleryResultCallback(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onHanlderSuccess(int i, List<PhotoInfo> list) {
    // A null list shows no toast; otherwise the toast shows how many photos were picked.
    if (list != null) {
      Toast.makeText(this.activity, "xuan ze" +    list.size(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void onHanlderFailure(int i, String s) {
    // Shows the failure message as given.
    Toast.makeText(this.activity, s, Toast.LENGTH_SHORT).show();
  }
}
