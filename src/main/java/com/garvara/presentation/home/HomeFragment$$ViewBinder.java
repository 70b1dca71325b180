/*
 * Connects HomeFragment to its layout. The list, title text and title bar fields are filled from
 * required views, and the search and edit buttons get listeners built from this binder and the
 * fragment. Any missing id makes bind fail with a message naming the field or method. unbind
 * clears only the three fields, so the button listeners stay on their views.
 */
package com.garvara.presentation.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.presentation.widget.RefreshListView;
import com.garvara.presentation.widget.TitleBarView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.home_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tab_titlbar, "field 'mTitleBarContainer'");
    target.mTitleBarContainer = finder.castView(view, R.id.tab_titlbar, "field 'mTitleBarContainer'");
    // This view is looked up only to attach the click listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.search_btn, "method 'onClickSearch'");
    view.setOnClickListener(
      new SearchClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'onClickEdit'");
    view.setOnClickListener(
      new EditClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTitle = null;
    target.mTitleBarContainer = null;
  }
}
