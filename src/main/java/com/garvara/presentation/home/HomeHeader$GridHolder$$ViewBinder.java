/*
 * Binds a GridHolder's container, GridView, title and brief from the inflated grid layout, and
 * clears them on unbind. HomeHeader relies on mGridContainer being bound, because it resizes that
 * view after filling the grid.
 */
package com.garvara.presentation.home;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class HomeHeader$GridHolder$$ViewBinder<T extends HomeHeader.GridHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The container field keeps the plain View type, so it needs no castView; the other three are
   * cast to their declared widget types.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridContainer, "field 'mGridContainer'");
    target.mGridContainer = view;
    view = finder.findRequiredView(source, R.id.gridBanner, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridBanner, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.gridTitle, "field 'mGridTitle'");
    target.mGridTitle = finder.castView(view, R.id.gridTitle, "field 'mGridTitle'");
    view = finder.findRequiredView(source, R.id.gridBrief, "field 'mGridBrief'");
    target.mGridBrief = finder.castView(view, R.id.gridBrief, "field 'mGridBrief'");
  }

  /**
   * Nulls all four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mGridContainer = null;
    target.mGridView = null;
    target.mGridTitle = null;
    target.mGridBrief = null;
  }
}
