/*
 * Binds a HotItemHolder's title container, title and brief views from the hot-item layout and
 * clears them on unbind. HomeHeader needs these views bound so it can write the card title and
 * subtitle.
 */
package com.garvara.presentation.home;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class HomeHeader$HotItemHolder$$ViewBinder<T extends HomeHeader.HotItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id throws at bind time rather than leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotTitleContainer, "field 'mHotTitleContainer'");
    target.mHotTitleContainer = view;
    view = finder.findRequiredView(source, R.id.hotTitle, "field 'mHotTitle'");
    target.mHotTitle = finder.castView(view, R.id.hotTitle, "field 'mHotTitle'");
    view = finder.findRequiredView(source, R.id.hotBrief, "field 'mHotBrief'");
    target.mHotBrief = finder.castView(view, R.id.hotBrief, "field 'mHotBrief'");
  }

  /**
   * Drops the three bound references.
   */
  @Override public void unbind(T target) {
    target.mHotTitleContainer = null;
    target.mHotTitle = null;
    target.mHotBrief = null;
  }
}
