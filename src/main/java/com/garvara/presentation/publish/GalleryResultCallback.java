/*
 * Turns a gallery result into publish items and inserts them into the adapter at the position the
 * add request named. A null list yields a single text item. Otherwise each photo becomes one
 * picture item, in the order returned, so three photos added at position 2 occupy positions 2 to
 * 4. A failure adds nothing.
 */
package com.garvara.presentation.publish;

import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.presentation.publish.model.PublishItem;

import java.util.ArrayList;
import java.util.List;

final class GalleryResultCallback implements GalleryFinal.OnHanlderResultCallback {
    final PublishItemChangedListener parent;
    final int position;

    GalleryResultCallback(PublishItemChangedListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override public final void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        List<PublishItem> newItems = new ArrayList<>();
        if (resultList == null) {
            // text item
            newItems.add(new PublishItem(1));
        } else {
            for (PhotoInfo photo : resultList) {
                // picture item
                PublishItem item = new PublishItem(0);
                item.photo = photo;
                newItems.add(item);
            }
        }

        parent.activity.adapter.add(position, newItems);
    }

    @Override public final void onHanlderFailure(int requestCode, String errorMsg) {
        //do nothing
    }
}
