/*
 * Applies a load result to the community fragment's empty/error stub, using the pager adapter's
 * page count at run time rather than at the moment the task was made.
 */
package com.garvara.presentation.community;

import android.view.View;

/**
 * Runs on the UI thread. The error view shows only when loading failed and no category is shown.
 */
final class PostLoadStateRunnable implements Runnable {
  final CommunityPresenter presenter;
  final boolean hasError;

  PostLoadStateRunnable(CommunityPresenter presenter, boolean hasError) {
    this.presenter = presenter;
    this.hasError = hasError;
  }

  @Override
  public final void run() {
    CommunityFragment fragment = presenter.view;
    // The view may be gone, or the stub not present, by the time this runs; then nothing changes.
    if (fragment == null || fragment.mEmptyStub == null) {
      return;
    }
    boolean showError = hasError && fragment.pagerAdapter.getCount() == 0;
    fragment.mEmptyStub.setVisibility(showError ? View.VISIBLE : View.GONE);
  }
}
