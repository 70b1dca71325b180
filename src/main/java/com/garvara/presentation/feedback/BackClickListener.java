/*
 * Debounced click handler for the feedback screen's back button; each accepted click is passed to
 * the activity's onBack, which finishes the screen.
 */
package com.garvara.presentation.feedback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackClickListener extends DebouncingOnClickListener {
  final FeedbackActivity$$ViewBinder binder;

  final FeedbackActivity activity;

  BackClickListener(FeedbackActivity$$ViewBinder binder, FeedbackActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onBack();
  }
}
