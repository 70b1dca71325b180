/*
 * Mutable holder pairing an optional photo and text with an integer type tag and a selection flag.
 */
package com.garvara.presentation.publish.model;

import com.garvara.component.gallery.model.PhotoInfo;

public class PublishItem {

    public PhotoInfo photo;
    public String text;

    public int type = 0;

    public boolean selected;

    public PublishItem(int itemType) {

        type = itemType;
    }
}
