/*
 * Implemented by the host and held in CoreConfig; the picker grid asks for cell-sized images, the
 * preview for screen-sized ones, each with a placeholder colour drawable.
 */
package com.garvara.component.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.garvara.component.gallery.widget.GFImageView;

/**
 * Draws a local photo (absolute file path) into a gallery image view, scaled near width by height.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
