/*
 * Fresco drawee view that loads an image from a URI string through a new pipeline controller.
 * Animated images play automatically, and the view's current controller is handed to the builder
 * for reuse.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class AsyncImageView extends SimpleDraweeView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, @Nullable AttributeSet attrs) {
        // Passes an explicit default style attribute of 0 to the three-argument constructor.
        super(context, attrs, 0);
    }

    public AsyncImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 使用本函数替代{@link SimpleDraweeView#setImageURI(String)}，本函数支持GIF
     *
     * @param async string: e.g.   file:///path/to/file.mp4
     */
    public void setAsyncImage(@Nullable String async) {
        // The view's own Context serves as Fresco's caller context.
        setAsyncImage(async, getContext());
    }

    /**
     * 使用本函数替代{@link SimpleDraweeView#setImageURI(String, Object)}，本函数支持GIF
     *
     * @param async string: e.g.   file:///path/to/file.mp4
     */
    public void setAsyncImage(@Nullable String async, @Nullable Object asyncCallerContext) {
        // setOldController lets Fresco reuse the existing controller instead of allocating one per
        // call. setAutoPlayAnimations starts animated images such as GIFs as soon as they are
        // ready.
        PipelineDraweeControllerBuilder builder =
                Fresco.newDraweeControllerBuilder()
                        .setCallerContext(asyncCallerContext)
                        .setAutoPlayAnimations(true)
                        .setOldController(getController())
                        .setUri(async);
        setController(builder.build());
    }
}
