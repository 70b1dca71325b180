package com.garvara.presentation.about;

import android.view.View;

/**
 * Plain, non-debounced back-button handler that finishes the owning AboutActivity.
 */
final class FinishClickListener implements View.OnClickListener {

	final AboutActivity activity;

	FinishClickListener(AboutActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
