/*
 * Binds DiscountAdapter.ViewHolder fields to the views of a row. Each id is looked up as required,
 * so a missing itemTitle, itemPrice or itemIcon makes bind fail with a message naming the field.
 * castView converts each view to its field's type. unbind clears the three view fields but leaves
 * url alone.
 */
package com.garvara.presentation.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.AsyncImageView;

public class DiscountAdapter$ViewHolder$$ViewBinder<T extends DiscountAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'title'");
    target.title = finder.castView(view, R.id.itemTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.itemPrice, "field 'price'");
    target.price = finder.castView(view, R.id.itemPrice, "field 'price'");
    view = finder.findRequiredView(source, R.id.itemIcon, "field 'image'");
    target.image = finder.castView(view, R.id.itemIcon, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.price = null;
    target.image = null;
  }
}
