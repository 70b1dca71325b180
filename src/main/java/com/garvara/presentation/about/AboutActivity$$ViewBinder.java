/*
 * Connects AboutActivity to its inflated layout. bind fills the activity's four view fields and
 * puts click listeners on four rows that call the activity's click methods, and unbind clears
 * those fields again.
 */
package com.garvara.presentation.about;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing, and castView does
    // the same when a view has the wrong type, so a layout change shows up as soon as the activity
    // binds.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearch'");
    target.mSearch = view;
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    // These rows are not stored in fields; each listener keeps the target and calls one of its
    // package-private methods.
    view = finder.findRequiredView(source, R.id.about_score, "method 'toScore'");
    view.setOnClickListener(new ScoreClickListener(this, target));
    view = finder.findRequiredView(source, R.id.about_weibo, "method 'toWeibo'");
    view.setOnClickListener(new WeiboClickListener(this, target));
    view = finder.findRequiredView(source, R.id.about_statement, "method 'toStatement'");
    view.setOnClickListener(new StatementClickListener(this, target));
    view = finder.findRequiredView(source, R.id.about_protocol, "method 'toProtocol'");
    view.setOnClickListener(new ProtocolClickListener(this, target));
  }

  /**
   * Only the four fields are cleared here; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mSearch = null;
    target.mVersion = null;
    target.mTitle = null;
  }
}
