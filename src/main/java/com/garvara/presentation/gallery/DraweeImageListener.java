/*
 * Connects a GFImageView to a Drawee holder. The view's attach and detach callbacks go straight to
 * the holder, so the holder's controller follows the view's lifecycle. On each draw, the view is
 * handed the hierarchy's current top-level drawable. The holder must hold a
 * GenericDraweeHierarchy, because both drawable lookups cast to it.
 */
package com.garvara.presentation.gallery;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.garvara.component.gallery.widget.GFImageView;

// 将 GFImageView 的挂载事件转给 DraweeHolder，并在绘制时显示其顶层图片
final class DraweeImageListener
        implements GFImageView.OnImageViewListener {
    final FrescoImageLoader loader;
    final DraweeHolder holder;
    final GFImageView view;
    final Drawable drawable;

    DraweeImageListener(FrescoImageLoader loader, DraweeHolder holder, GFImageView view, Drawable drawable) {
        this.loader = loader;
        this.holder = holder;
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public final void onDetach() {
        holder.onDetach();
    }

    @Override
    public final void onAttach() {
        holder.onAttach();
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        // This is an identity test: only the hierarchy's current top-level drawable counts as the
        // view's own, so invalidations from that drawable are accepted.
        return who == ((GenericDraweeHierarchy) holder.getHierarchy()).getTopLevelDrawable();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = ((GenericDraweeHierarchy) holder.getHierarchy()).getTopLevelDrawable();
        // While the hierarchy has no top-level drawable yet, the view shows the default drawable
        // given at construction instead.
        if (drawable == null) {
            view.setImageDrawable(this.drawable);
        } else {
            view.setImageDrawable(drawable);
        }
    }
}
