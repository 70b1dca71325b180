/*
 * Binds the seven views of a promotion row into PromotionAdapter.ViewHolder and clears them again.
 * ButterKnife.bind in the ViewHolder constructor finds this class by its name and calls bind,
 * which looks up each id under the row view. findRequiredView fails if an id is missing, and the
 * quoted field description appears in its message. castView converts each found view to its
 * field's type. unbind nulls the same seven fields but leaves leftTag and rightTag alone.
 */
package com.garvara.presentation.promotion;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class PromotionAdapter$ViewHolder$$ViewBinder<T extends PromotionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_item_left, "field 'image_left'");
    target.image_left = finder.castView(view, R.id.banner_item_left, "field 'image_left'");
    view = finder.findRequiredView(source, R.id.banner_title_left, "field 'title_left'");
    target.title_left = finder.castView(view, R.id.banner_title_left, "field 'title_left'");
    view = finder.findRequiredView(source, R.id.banner_state_left, "field 'state_left'");
    target.state_left = finder.castView(view, R.id.banner_state_left, "field 'state_left'");
    view = finder.findRequiredView(source, R.id.banner_item_right, "field 'image_right'");
    target.image_right = finder.castView(view, R.id.banner_item_right, "field 'image_right'");
    view = finder.findRequiredView(source, R.id.banner_title_right, "field 'title_right'");
    target.title_right = finder.castView(view, R.id.banner_title_right, "field 'title_right'");
    view = finder.findRequiredView(source, R.id.banner_state_right, "field 'state_right'");
    target.state_right = finder.castView(view, R.id.banner_state_right, "field 'state_right'");
    // right_wrapper is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.right_wrapper, "field 'right_wrapper'");
    target.right_wrapper = view;
  }

  @Override public void unbind(T target) {
    target.image_left = null;
    target.title_left = null;
    target.state_left = null;
    target.image_right = null;
    target.title_right = null;
    target.state_right = null;
    target.right_wrapper = null;
  }
}
