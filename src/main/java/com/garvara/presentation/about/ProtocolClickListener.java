/*
 * The about binder puts this on the protocol row. Its DebouncingOnClickListener base filters rapid
 * repeat clicks before doClick calls AboutActivity.toProtocol.
 */
package com.garvara.presentation.about;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ProtocolClickListener extends DebouncingOnClickListener {
  final AboutActivity$$ViewBinder binder;
  final AboutActivity activity;

  ProtocolClickListener(AboutActivity$$ViewBinder binder,
      AboutActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.toProtocol();
  }
}
