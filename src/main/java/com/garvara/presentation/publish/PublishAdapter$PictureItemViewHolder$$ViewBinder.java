/*
 * Binds a publish row's image, text field and add button by id into its view holder. On unbind it
 * nulls them, so the holder no longer references the row. A row layout that lacks any of these ids
 * makes findRequiredView fail.
 */
package com.garvara.presentation.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class PublishAdapter$PictureItemViewHolder$$ViewBinder<T extends PublishAdapter.PictureItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.publishPic, "field 'picture'");
        target.picture = finder.castView(view, R.id.publishPic, "field 'picture'");
        view = finder.findRequiredView(source, R.id.publishContent, "field 'content'");
        target.content = finder.castView(view, R.id.publishContent, "field 'content'");
        view = finder.findRequiredView(source, R.id.publishAdd, "field 'add'");
        target.add = view;
    }

    @Override
    public void unbind(T target) {
        target.picture = null;
        target.content = null;
        target.add = null;
    }
}
