/*
 * Screen holding the push notification settings layout; onCreate binds its title-bar views, sets
 * the title, shows a back button that finishes the screen and hides search, and onDestroy releases
 * the bindings.
 */
package com.garvara.presentation.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.app.BaseFragmentActivity;

public class NotifycationSettingsActivity extends BaseFragmentActivity {

	@Bind(R.id.back_btn)
	View mBack;
	@Bind(R.id.title_text)
	TextView mTitle;
	@Bind(R.id.search_btn)
	View mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifycation_settings);
		// Binding has to come after setContentView, because the views are looked up in the
		// inflated layout.
		ButterKnife.bind(this);

		mTitle.setText("推送通知");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new FinishOnClickListener(this));
		mSearch.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}
}
