/*
 * Binder that ButterKnife.bind uses on the notification settings screen to fill its three view
 * fields from the inflated layout; unbind nulls the same fields.
 */
package com.garvara.presentation.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;

public class NotifycationSettingsActivity$$ViewBinder<T extends NotifycationSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field
    // description names the culprit in the message.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearch'");
    target.mSearch = view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    // castView casts the found view to the field's TextView type.
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mSearch = null;
    target.mTitle = null;
  }
}
