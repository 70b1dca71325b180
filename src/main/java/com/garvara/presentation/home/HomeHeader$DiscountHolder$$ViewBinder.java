/*
 * Binds a DiscountHolder's container, horizontal list, title and brief from the inflated discount
 * layout, and nulls them on unbind. The holder's fields are only usable after bind has run.
 */
package com.garvara.presentation.home;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class HomeHeader$DiscountHolder$$ViewBinder<T extends HomeHeader.DiscountHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id throws with the quoted field text. The brief uses the id
   * discounBrief exactly as it is spelled in the layout resources.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discountContainer, "field 'mDisscountContainer'");
    target.mDisscountContainer = view;
    view = finder.findRequiredView(source, R.id.discountList, "field 'mDisscountListView'");
    target.mDisscountListView = finder.castView(view, R.id.discountList, "field 'mDisscountListView'");
    view = finder.findRequiredView(source, R.id.discountTitle, "field 'mDisscountTitle'");
    target.mDisscountTitle = finder.castView(view, R.id.discountTitle, "field 'mDisscountTitle'");
    view = finder.findRequiredView(source, R.id.discounBrief, "field 'mDiscountBrief'");
    target.mDiscountBrief = finder.castView(view, R.id.discounBrief, "field 'mDiscountBrief'");
  }

  /**
   * Clears the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mDisscountContainer = null;
    target.mDisscountListView = null;
    target.mDisscountTitle = null;
    target.mDiscountBrief = null;
  }
}
