/*
 * The about binder puts this on the statement row. Its DebouncingOnClickListener base filters
 * rapid repeat clicks before doClick calls AboutActivity.toStatement.
 */
package com.garvara.presentation.about;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class StatementClickListener extends DebouncingOnClickListener {
  final AboutActivity$$ViewBinder binder;
  final AboutActivity activity;

  StatementClickListener(AboutActivity$$ViewBinder binder,
      AboutActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.toStatement();
  }
}
