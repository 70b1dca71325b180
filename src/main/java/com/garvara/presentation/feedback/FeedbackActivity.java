/*
 * Hosts the feedback form: a text body, a contact field and a grid of up to eight photos. The form
 * is restored from the "f" preference file in onCreate and saved back in onPause, so a draft
 * survives leaving the screen. Photo-grid clicks and text changes go to FeedbackPresenter. Send
 * clicks go to SendClickAction, which submits the form and hands the result to
 * SendResultSubscriber. Views must be bound before the presenter or adapter use them.
 */
package com.garvara.presentation.feedback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.monitor.device.DeviceDash;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.component.widget.ExtendEditText;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.community.widget.AutoExpandGridView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends BaseFragmentActivity {
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.title_text)
    TextView mTitle;
    @Bind(R.id.content)
    ExtendEditText mContent;
    @Bind(R.id.contact)
    ExtendEditText mContact;
    @Bind(R.id.send)
    View mSendButton;
    @Bind(R.id.textNum)
    TextView mTextNum;
    @Bind(R.id.feedbackSuc)
    ViewStub mSuccView;
    @Bind(R.id.feedbackPhotoGrid)
    AutoExpandGridView mPhotoGrid;

    FeedbackGridAdapter gridAdapter;
    FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // This must run before any field access below, because every @Bind field is null until
        // binding completes.
        ButterKnife.bind(this);
        presenter = new FeedbackPresenter(this);
        mBackBtn.setVisibility(View.VISIBLE);
        mTitle.setText("反馈");

        mPhotoGrid.setNumColumns(4);
        gridAdapter = new FeedbackGridAdapter(getLayoutInflater(), mPhotoGrid);
        mPhotoGrid.setAdapter(gridAdapter);
        mPhotoGrid.setOnItemClickListener(presenter);

        // The draft keys are "cnt" for content, "cct" for contact and "ptl" for the photo list as
        // JSON; onPause writes the same keys.
        SharedPreferences sp = PreferenceManager
                .getGlobalPreference(Global.getApplication(), "f");
        String savedContent = sp.getString("cnt", null);
        mContent.setMaxLength(300);
        if (savedContent != null) {
            mContent.setText(savedContent);
            // The counter shows the characters left out of 300. A saved draft of 120 characters
            // shows "180", and an empty saved draft keeps send disabled.
            mTextNum.setText(String.valueOf(300 - savedContent.length()));
            mTextNum.setVisibility(View.VISIBLE);
            if (savedContent.length() > 0) {
                mSendButton.setEnabled(true);
            } else {
                mSendButton.setEnabled(false);
            }
        } else {
            mTextNum.setVisibility(View.INVISIBLE);
            mTextNum.setText("300");
            mSendButton.setEnabled(false);
        }
        String savedContact = sp.getString("cct", null);
        if (!TextUtils.isEmpty(savedContact)) {
            mContact.setText(savedContact);
        } else {
            // The device phone number is only a fallback when no contact was saved, and it is
            // skipped if empty or "N/A".
            if (!TextUtils.isEmpty(DeviceDash.phoneNumber) && !DeviceDash.phoneNumber.equals("N/A")) {
                mContact.setText(DeviceDash.phoneNumber);
            }
        }

        // Restored photos are put back in the grid and uploaded again, one upload per restored
        // photo.
        String jsonPhotos = sp.getString("ptl", null);
        List<PhotoInfo> photoInfos = JSON.parseArray(jsonPhotos, PhotoInfo.class);
        if (photoInfos != null && photoInfos.size() > 0) {
            gridAdapter.setImageInfos(photoInfos);
            for (PhotoInfo info : photoInfos) {
                ZNBService.getInstance().uploadPicture(info);
            }
        }

        // throttleFirst passes the first click in each 500 ms window and drops the rest, so a
        // double tap sends only once.
        RxView.clicks(mSendButton).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new SendClickAction(this));
        // This comes after binding because the subscription reads mContent.
        presenter.initSubscribe();
    }

    @Override
    protected void onPause() {
        SharedPreferences sp = PreferenceManager
                .getGlobalPreference(Global.getApplication(), "f");
        SharedPreferences.Editor editor = sp.edit();
        // The null checks cover the case where the fields were never bound or were already
        // cleared.
        if (mContent != null) {
            editor.putString("cnt", mContent.getText().toString());
        }
        if (mContact != null) {
            editor.putString("cct", mContact.getText().toString());
        }
        // With no selection, "ptl" is written as null, which SharedPreferences treats as removing
        // the key, so the next onCreate restores no photos.
        if (gridAdapter != null && gridAdapter.getSelected() != null) {
            editor.putString("ptl", JSON.toJSONString(gridAdapter.getSelected()));
        } else {
            editor.putString("ptl", null);
        }
        // commit writes synchronously, so the draft is stored before super.onPause returns.
        editor.commit();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (presenter != null) {
            presenter.release();
        }
    }

    @OnClick(R.id.back_btn)
    void onBack() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code the presenter uses for both the gallery picker and the preview,
        // so only those results are forwarded.
        if (requestCode == 1001) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
