/*
 * OK handler of the logout dialog that sends the sign-out request, runs LogoutCleanupFunc on the
 * response, and then hands the result to LogoutSubscriber on the main thread.
 */
package com.garvara.presentation.settings;

import android.view.View;

import com.garvara.manager.service.ZNBService;

import rx.android.schedulers.AndroidSchedulers;

final class LogoutClickListener implements View.OnClickListener {
  final SettingsActivity activity;

  LogoutClickListener(SettingsActivity activity) {
    this.activity=activity;
  }

  @Override public void onClick(View v) {

    // observeOn comes after map, so only the subscriber's UI work moves to the main thread.
    ZNBService.getInstance().logout()
      .map(new LogoutCleanupFunc(this))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new LogoutSubscriber(this));
  }
}
