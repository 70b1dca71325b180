/*
 * The about binder puts this on the weibo row. Its DebouncingOnClickListener base filters rapid
 * repeat clicks before doClick calls AboutActivity.toWeibo.
 */
package com.garvara.presentation.about;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class WeiboClickListener extends DebouncingOnClickListener {
  final AboutActivity$$ViewBinder binder;
  final AboutActivity activity;

  WeiboClickListener(AboutActivity$$ViewBinder binder,
      AboutActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.toWeibo();
  }
}
