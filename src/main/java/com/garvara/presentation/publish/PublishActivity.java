/*
 * Hosts the compose screen: a list of picture and text items under a header that holds the title
 * and an add button. onCreate binds the views, wires the adapter and presenter, and installs the
 * listeners. Every add request goes through one shared item-changed listener, which opens the
 * chooser and inserts the chosen items.
 */
package com.garvara.presentation.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.app.BaseFragmentActivity;

public class PublishActivity extends BaseFragmentActivity {

    int idleMode = 0;
    int galleryMode = 1;
    int textMode = 2;
    private int unusedMode = 3;
    /**
     * The chooser flow changes this value: gallery mode when the chooser opens, text mode on a
     * choice, idle mode on dismiss.
     */
    int mode = idleMode;

    @Bind(R.id.publishList) ListView mPublishListView;
    @Bind(R.id.back_btn) View mBackBtn;
    @Bind(R.id.send) View mSendBtn;
    PublishPresenter presenter;
    PublishAdapter adapter;

    TextView titleView;
    //add first item view
    View addView;
    OnPublishItemChanged itemChangedListener;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);

        adapter = new PublishAdapter(getLayoutInflater());
        View headerView = getLayoutInflater().inflate(R.layout.publish_header, null);
        titleView = (TextView) headerView.findViewById(R.id.publishTitle);
        addView = headerView.findViewById(R.id.publishAdd);
        // The header is added before setAdapter, which older ListView versions require.
        mPublishListView.addHeaderView(headerView);
        mPublishListView.setAdapter(adapter);
        // Created after titleView is found, because the presenter subscribes to that view's text
        // changes.
        presenter = new PublishPresenter(this);
        // Send stays disabled until the presenter sees a non-empty title.
        mSendBtn.setEnabled(false);

        mBackBtn.setOnClickListener(new BackClickListener(this));
        itemChangedListener = new PublishItemChangedListener(this);
        adapter.setOnPublishItemChangedListener(itemChangedListener);
        addView.setOnClickListener(new AddFirstClickListener(this));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        ButterKnife.unbind(this);
    }

    public interface OnPublishItemChanged {
        void add(final int position);
    }
}
