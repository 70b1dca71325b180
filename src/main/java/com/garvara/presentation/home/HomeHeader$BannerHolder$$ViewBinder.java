/*
 * Binds the three banner-section views of a BannerHolder from an inflated layout, and clears them
 * again. Bind must run before the holder's pager or indicator is used.
 */
package com.garvara.presentation.home;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class HomeHeader$BannerHolder$$ViewBinder<T extends HomeHeader.BannerHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the quoted field, when source lacks the id; castView gives the
   * found view the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bannerContainer, "field 'mBannerContainer'");
    target.mBannerContainer = view;
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.bannerIndicator, "field 'mBannerIndictor'");
    target.mBannerIndictor = finder.castView(view, R.id.bannerIndicator, "field 'mBannerIndictor'");
  }

  /**
   * Nulls each field set in bind, so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.mBannerContainer = null;
    target.mBanner = null;
    target.mBannerIndictor = null;
  }
}
