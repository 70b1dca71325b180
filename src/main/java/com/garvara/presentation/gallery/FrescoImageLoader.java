/*
 * Loads local image files into GFImageView widgets through the Fresco pipeline. Each displayImage
 * call builds a new drawee hierarchy and holder for the view and installs a DraweeImageListener,
 * so the view's lifecycle and drawing run through that holder. It then sets a controller whose
 * request reads the file at the given path, decoded at the requested size. The same default
 * drawable serves as placeholder, failure image and listener fallback.
 */
package com.garvara.presentation.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garvara.component.gallery.ImageLoader;
import com.garvara.component.gallery.widget.GFImageView;

public class FrescoImageLoader implements ImageLoader {

    /**
     * This context supplies the resources for every hierarchy built here, and it is also passed to
     * every holder.
     */
    private Context context;

    public FrescoImageLoader(Context context) {
        // The one-argument form passes RGB_565 as the bitmap config.
        this(context, Bitmap.Config.RGB_565);
    }

    public FrescoImageLoader(Context context, Bitmap.Config config) {
        this.context = context;
    }


    @Override
    public void displayImage(Activity activity, String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        Resources r = context.getResources();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(r)
                .setFadeDuration(300)
                .setPlaceholderImage(defaultDrawable)
                .setFailureImage(defaultDrawable)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();

        final DraweeHolder holder = DraweeHolder.create(hierarchy, context);

        // Each call creates a new holder and listener, so the view follows this call's holder from
        // here on.
        imageView.setOnImageViewListener(new DraweeImageListener(this, holder, imageView, defaultDrawable));

        // The raw path is wrapped in a file-scheme URI, so it must name a local file rather than a
        // network address.
        Uri uri = new Uri.Builder().scheme("file").path(path).build();
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.getController())
                .setAutoPlayAnimations(true)
                .setImageRequest(request)
                .build();
        holder.setController(controller);

    }

    @Override
    public void clearMemoryCache() {
    }
}
