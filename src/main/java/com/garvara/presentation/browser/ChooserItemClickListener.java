/*
 * Handles a tap in the chooser dialog: position 0 opens the camera and position 1 opens the
 * gallery in single or multi mode. Both hand the shared FunctionConfig and result callback to
 * GalleryFinal, then close the dialog.
 */
package com.garvara.presentation.browser;

import com.garvara.component.gallery.FunctionConfig;
import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.widget.BaseDialogFragment;
import com.garvara.presentation.gallery.GalleryChooserDialogFragment;

final class ChooserItemClickListener implements BaseDialogFragment.OnItemClickListener {
    final ZNBWebChromeClient chromeClient;
    final FunctionConfig config;
    final GalleryFinal.OnHanlderResultCallback callback;
    final boolean multiSelect;
    final GalleryChooserDialogFragment fragment;

    ChooserItemClickListener(ZNBWebChromeClient chromeClient,FunctionConfig config,GalleryFinal.OnHanlderResultCallback callback,boolean multiSelect,GalleryChooserDialogFragment fragment){
        this.chromeClient = chromeClient;
        this.config = config;
        this.callback = callback;
        this.multiSelect = multiSelect;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(int position) {
        // This is set before dismiss() so that the dismiss listener sees a selection and does not
        // answer the page with null; the photos arrive later through the result callback.
        chromeClient.chooserState = chromeClient.stateSelected;
        switch (position) {
            case 0://拍照
                GalleryFinal.openCamera(1000, config, callback);
                break;
            case 1://从相册添加
                if(multiSelect) {
                    GalleryFinal.openGalleryMuti(1001, config, callback);
                } else {
                    GalleryFinal.openGallerySingle(1001,config,callback);
                }
                break;
        }

        fragment.dismiss();
    }
}
