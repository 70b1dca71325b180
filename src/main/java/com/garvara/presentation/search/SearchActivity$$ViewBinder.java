/*
 * Looks up each required view of the search screen by resource id, casts it into the matching
 * field of the target activity, and routes the close button's click to the activity's close
 * handler; unbind nulls the same five fields.
 */
package com.garvara.presentation.search;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.search_close_btn, "field 'mCloseBtn' and method 'onClickCloseButton'");
    target.mCloseBtn = finder.castView(view, R.id.search_close_btn, "field 'mCloseBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClickCloseButton();
        }
      });
    view = finder.findRequiredView(source, R.id.SearchEditText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.SearchEditText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.SearchHisListView, "field 'mHistoryListView'");
    target.mHistoryListView = finder.castView(view, R.id.SearchHisListView, "field 'mHistoryListView'");
    view = finder.findRequiredView(source, R.id.SearchHintListView, "field 'mHintListView'");
    target.mHintListView = finder.castView(view, R.id.SearchHintListView, "field 'mHintListView'");
    view = finder.findRequiredView(source, R.id.deleteView, "field 'mDeleteView'");
    // The delete view is stored as a plain View, so no cast is applied.
    target.mDeleteView = view;
  }

  /**
   * Clearing the references lets the activity let go of its views; bind must run again before they
   * are used.
   */
  @Override public void unbind(T target) {
    target.mCloseBtn = null;
    target.mEditText = null;
    target.mHistoryListView = null;
    target.mHintListView = null;
    target.mDeleteView = null;
  }
}
