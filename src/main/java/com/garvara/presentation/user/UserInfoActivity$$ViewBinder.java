/*
 * Binds eight UserInfoActivity fields (the title, the search button, the avatar and five profile
 * text views) from required views. It wires the back button's click to a listener built from this
 * binder and the target. unbind nulls the same eight fields.
 */
package com.garvara.presentation.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.AsyncImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearch'");
    // No cast is needed because mSearch is declared as a plain View.
    target.mSearch = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.sex, "field 'mSex'");
    target.mSex = finder.castView(view, R.id.sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.industry, "field 'mIndustry'");
    target.mIndustry = finder.castView(view, R.id.industry, "field 'mIndustry'");
    view = finder.findRequiredView(source, R.id.breif, "field 'mBreif'");
    target.mBreif = finder.castView(view, R.id.breif, "field 'mBreif'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.detail, "field 'mDetail'");
    // The back button has no field and is only given a click listener.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackBtn'");
    view.setOnClickListener(
      new UserInfoBackClickListener(this, target));
  }

  /**
   * Clearing the fields does not remove the back button's click listener.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSearch = null;
    target.mAvatar = null;
    target.mName = null;
    target.mSex = null;
    target.mIndustry = null;
    target.mBreif = null;
    target.mDetail = null;
  }
}
