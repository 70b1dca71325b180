/*
 * Handles a choice in the gallery chooser dialog. Position 0 opens the photo gallery with the
 * stored config and result callback. Position 1 calls the callback directly so that a text item is
 * added. Any other position does nothing. In every case the activity is first put in text mode,
 * and the chooser is dismissed afterwards.
 */
package com.garvara.presentation.publish;

import com.garvara.component.gallery.FunctionConfig;
import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.widget.BaseDialogFragment;
import com.garvara.presentation.gallery.GalleryChooserDialogFragment;

final class GalleryChooserClickListener implements BaseDialogFragment.OnItemClickListener {
    final PublishActivity activity;
    final boolean allowMultiSelect;
    final FunctionConfig config;
    final GalleryFinal.OnHanlderResultCallback callback;
    final GalleryChooserDialogFragment chooser;

    GalleryChooserClickListener(PublishActivity activity, FunctionConfig config,
        GalleryFinal.OnHanlderResultCallback callback,
        GalleryChooserDialogFragment chooser) {
        this.activity = activity;
        this.allowMultiSelect = true;
        this.config = config;
        this.callback = callback;
        this.chooser = chooser;
    }

    @Override public final void onClick(int pos) {
        activity.mode = activity.textMode;
        switch (pos) {
            case 0:
                if (allowMultiSelect) {
                    // Request code 1001 is passed on to the callback, and the result callback
                    // shown does not use it.
                    GalleryFinal.openGalleryMuti(1001, config, callback);
                } else {
                    GalleryFinal.openGallerySingle(1001, config, callback);
                }
                break;
            case 1:
                // A null photo list makes the callback add a text item
                callback.onHanlderSuccess(0, null);
                break;
            default:
                break;
        }
        chooser.dismiss();
    }
}
