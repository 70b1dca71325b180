/*
 * Binds UserFragment's title text and search button fields from the given source and attaches
 * click listeners to the search and edit buttons. Each listener is built from this binder and the
 * target.
 */
package com.garvara.presentation.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used, so a layout without this id fails at bind time rather than leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mRightBtn' and method 'onClickSearch'");
    target.mRightBtn = finder.castView(view, R.id.search_btn, "field 'mRightBtn'");
    view.setOnClickListener(
      new SearchClickListener(this, target));
    // The edit button has no field and is only given a click listener.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'onClickEdit'");
    view.setOnClickListener(
      new EditClickListener(this, target));
  }

  /**
   * Only the two fields are cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRightBtn = null;
  }
}
