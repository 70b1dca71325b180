/*
 * Shows the about screen. After binding, onCreate fills the title bar and the version line, shows
 * the back button and hides search. Each of the four rows reports a click, then opens an app store
 * page, a web link or an in-app browser page.
 */
package com.garvara.presentation.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.utils.ToastUtils;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;

public class AboutActivity extends BaseFragmentActivity {

	@Bind(R.id.back_btn)
	View mBack;
	@Bind(R.id.search_btn)
	View mSearch;
	@Bind(R.id.version)
	TextView mVersion;
	@Bind(R.id.title_text)
	TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Binding must come after setContentView, because it fills the fields below from that
		// layout.
		ButterKnife.bind(this);

		mBack.setVisibility(View.VISIBLE);
		// The back button gets its listener here rather than through the binder, and it only
		// finishes the activity.
		mBack.setOnClickListener(new FinishClickListener(this));
		mSearch.setVisibility(View.GONE);

		// For a version name of 2.3.1 the text ends in v2.3.1.
		mVersion.setText("当前版本 " + "v" + Global.getInstance().getVersionName());

		mTitle.setText("关于示例应用");
	}

	@OnClick(R.id.about_score)
	void toScore() {
		MTAHelper.getInstance().reportClick("btn_setting_star");
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(this, "未安装应用市场");
		}
	}

	@OnClick(R.id.about_weibo)
	void toWeibo() {
		MTAHelper.getInstance().reportClick("btn_setting_wb");
		Uri uri = Uri.parse("http://weibo.com/sampleapp");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	@OnClick(R.id.about_statement)
	void toStatement() {
		MTAHelper.getInstance().reportClick("btn_setting_st");
		ZNBService service = ZNBService.getInstance();
		// The suffix is appended to the base URL with no separator, so the base URL's own ending
		// decides the final path.
		BrowserActivity.open(AboutActivity.this,
				service.getWebBaseUrl() + "statement");
	}

	@OnClick(R.id.about_protocol)
	void toProtocol() {
		MTAHelper.getInstance().reportClick("btn_setting_pb");
		ZNBService service = ZNBService.getInstance();
		BrowserActivity.open(AboutActivity.this,
				service.getWebBaseUrl() + "agreement");
	}

}
