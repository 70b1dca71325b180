/*
 * Hosts the search screen: after the layout is set and views are bound, it adds a history header
 * to the history list, creates a SearchPresenter that drives the screen, and focuses the input.
 * Lifecycle callbacks forward to the presenter and to MTAHelper, and showHistory toggles between
 * the history list and the hint list so exactly one is visible. open starts the screen, passing an
 * optional starting query under the extra key "default".
 */
package com.garvara.presentation.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvara.R;
import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.utils.SystemBarTintManager;
import com.garvara.component.widget.ExtendEditText;

public class SearchActivity extends BaseFragmentActivity
        implements ExtendEditText.OnBackInSoftInputHiddenListener {

    private static final String TAG = SearchActivity.class.getSimpleName();

    @Bind(R.id.search_close_btn)
    TextView mCloseBtn;

    @Bind(R.id.SearchEditText)
    ExtendEditText mEditText;

    @Bind(R.id.SearchHisListView)
    ListView mHistoryListView;
    @Bind(R.id.SearchHintListView)
    ListView mHintListView;
    @Bind(R.id.deleteView)
    View mDeleteView;

    View historyHeader, historyDeleteView, historyDeleteIcon;

    SearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Binding must come before the header code below, since it is what fills mHistoryListView.
        ButterKnife.bind(this);
        historyHeader = getLayoutInflater().inflate(R.layout.activity_search_history_header,
                null);
        mHistoryListView.addHeaderView(historyHeader);
        // The delete controls live inside the inflated header, not the activity layout, so they
        // are found through historyHeader.
        historyDeleteView = historyHeader.findViewById(R.id.searchHisDelete);
        historyDeleteIcon = historyHeader.findViewById(R.id.searchHisDelIcon);

        // Created only once every view and header field is assigned, so the presenter receives a
        // fully bound activity.
        presenter = new SearchPresenter(this);
        presenter.onCreate();

        mEditText.setOnBackInSoftInputHiddenListener(this);
        mEditText.requestFocus();

        SystemBarTintManager.initWindow(this, getResources().getColor(R.color.titlebar_bg));
    }

    @OnClick(R.id.search_close_btn)
    void onClickCloseButton() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MTAHelper.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTAHelper.getInstance().onResume(this);
        presenter.onResume();
    }

    @Override
    public void onBack() {

    }

    /**
     * true shows the history list and hides the hints; false does the reverse.
     */
    final void showHistory(boolean show) {
        if (show) {
            mHintListView.setVisibility(View.GONE);
            mHistoryListView.setVisibility(View.VISIBLE);
        } else {
            mHintListView.setVisibility(View.VISIBLE);
            mHistoryListView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty query adds no extras, so the started screen finds no "default" entry.
     */
    public static void open(Context context, String defaultQury) {
        Intent i = new Intent(context, SearchActivity.class);
        if (!TextUtils.isEmpty(defaultQury)) {
            Bundle args = new Bundle();
            args.putString("default", defaultQury);
            i.putExtras(args);
        }
        context.startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before unbind nulls the bound view fields.
        presenter.release();
        ButterKnife.unbind(this);
    }
}
