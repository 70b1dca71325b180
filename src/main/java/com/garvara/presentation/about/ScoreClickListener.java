/*
 * The about binder puts this on the score row. Its DebouncingOnClickListener base filters rapid
 * repeat clicks before doClick calls AboutActivity.toScore.
 */
package com.garvara.presentation.about;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ScoreClickListener extends DebouncingOnClickListener {
  final AboutActivity$$ViewBinder binder;
  final AboutActivity activity;

  ScoreClickListener(AboutActivity$$ViewBinder binder,
      AboutActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.toScore();
  }
}
