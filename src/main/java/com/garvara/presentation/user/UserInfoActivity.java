/*
 * A user profile screen that binds its views, sets a fixed title, hides the search button, and
 * starts loading the user data in onCreate. UserEntityLoader runs on the IO scheduler and its
 * results reach UserInfoSubscriber on the main thread. onDestroy unbinds the views and cancels the
 * load through the stored subscription.
 */
package com.garvara.presentation.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvara.R;
import com.garvara.component.app.BaseActivity;
import com.garvara.component.widget.AsyncImageView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends BaseActivity {
	@Bind(R.id.title_text) TextView mTitle;
	@Bind(R.id.search_btn) View mSearch;
	@Bind(R.id.avatar) AsyncImageView mAvatar;
	@Bind(R.id.name) TextView mName;
	@Bind(R.id.sex) TextView mSex;
	@Bind(R.id.industry) TextView mIndustry;
	@Bind(R.id.breif) TextView mBreif;
	@Bind(R.id.detail) TextView mDetail;
	
	Subscription subscription;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		ButterKnife.bind(this);
		
		mTitle.setText("个人信息");
		mSearch.setVisibility(View.GONE);
		
		// Because of observeOn, the subscriber runs on the main thread and can touch the bound
		// views, while the loader stays off it.
		subscription = Observable.create(new UserEntityLoader(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserInfoSubscriber(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ButterKnife.unbind(this);
		// The subscription is only assigned in onCreate, so this relies on onCreate having
		// completed. Unsubscribing stops results from reaching a destroyed activity.
		this.subscription.unsubscribe();
	}

	@OnClick(R.id.back_btn)
	void onBackBtn() {
		finish();
	}
}
