/*
 * Click listener that finishes the AboutActivity it was given; AboutActivity puts it on the back
 * button.
 */
package com.garvara.presentation.about;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final AboutActivity activity;

	FinishClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
