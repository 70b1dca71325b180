/*
 * Handles every add request from the publish screen. It marks the activity as being in gallery
 * mode, configures the gallery library for this request, and shows a two-item chooser instead of
 * opening the gallery straight away. The result callback carries the requested position, so
 * whatever the user picks is inserted there.
 */
package com.garvara.presentation.publish;

import com.garvara.component.gallery.CoreConfig;
import com.garvara.component.gallery.FunctionConfig;
import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.gallery.ThemeConfig;
import com.garvara.presentation.gallery.FrescoImageLoader;
import com.garvara.presentation.gallery.GalleryChooserDialogFragment;

final class PublishItemChangedListener implements PublishActivity.OnPublishItemChanged {

    final PublishActivity activity;

    PublishItemChangedListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override public final void add(final int position) {
        activity.mode = activity.galleryMode;

        GalleryFinal.OnHanlderResultCallback callback =
            new GalleryResultCallback(this, position);
        ThemeConfig themeConfig = ThemeConfig.RED;
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        FrescoImageLoader imageLoader = new FrescoImageLoader(activity);
        // To enable take photo
        builder.setEnableCamera(true);
        // To set the maximum selectable count
        builder.setMutiSelectMaxSize(9);
        FunctionConfig functionConfig = builder.build();
        CoreConfig coreConfig =
            new CoreConfig.Builder(activity, imageLoader, themeConfig).setFunctionConfig(
                functionConfig).setNoAnimcation(true).build();
        // Re-initializes the gallery's global configuration on each add: camera enabled, up to
        // nine photos per pick, the red theme and no animation.
        GalleryFinal.init(coreConfig);

        // Instead of directly launching the gallery, we popup a dialog to allow user to choose item
        GalleryChooserDialogFragment chooser = new GalleryChooserDialogFragment();
        chooser.setItems(new String[] { "图片", "文字" });
        chooser.setOnItemClickListener(
            new GalleryChooserClickListener(activity, functionConfig, callback, chooser));
        // Dismissal, whether after a choice or a cancel, returns the activity to idle mode.
        chooser.setOnDissmissListenr(new DialogDismissListener(activity));
        chooser.show(activity.getSupportFragmentManager(), "GalleryChooserDialog");
    }
}
