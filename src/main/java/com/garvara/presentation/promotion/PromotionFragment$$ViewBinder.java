/*
 * Binds PromotionFragment's list, title and title bar fields, and routes taps on the search and
 * edit buttons to onClickSearch and onClickEdit. ButterKnife.bind in the fragment calls bind with
 * the root view, and each lookup fails if its id is missing. The click listeners are debouncing,
 * so a rapid second tap is dropped. unbind nulls only the three fields, and the listeners stay on
 * their views.
 */
package com.garvara.presentation.promotion;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class PromotionFragment$$ViewBinder<T extends PromotionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promotionListview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.promotionListview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tab_titlbar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.tab_titlbar, "field 'mTitleBar'");
    // The button views are not stored in fields; each listener calls target directly.
    view = finder.findRequiredView(source, R.id.search_btn, "method 'onClickSearch'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'onClickEdit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickEdit();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTitle = null;
    target.mTitleBar = null;
  }
}
