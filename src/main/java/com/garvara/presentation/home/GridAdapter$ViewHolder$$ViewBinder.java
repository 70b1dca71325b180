/*
 * Binds GridAdapter.ViewHolder's title and icon to the tab_name and tab_icon views of a grid cell.
 * If either id is missing, bind fails with a message naming the field. unbind nulls both view
 * fields and leaves url untouched.
 */
package com.garvara.presentation.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.AsyncImageView;

public class GridAdapter$ViewHolder$$ViewBinder<T extends GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_name, "field 'title'");
    target.title = finder.castView(view, R.id.tab_name, "field 'title'");
    view = finder.findRequiredView(source, R.id.tab_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.tab_icon, "field 'icon'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.icon = null;
  }
}
