/*
 * Wires the feedback layout's views into the activity's fields after inflation and clears them
 * again on teardown. bind looks up each view by id and casts it to the field's declared type. The
 * back button also gets its click listener here. unbind nulls every field that bind set, so the
 * activity must not touch those fields after ButterKnife.unbind.
 */
package com.garvara.presentation.feedback;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.ExtendEditText;
import com.garvara.presentation.community.widget.AutoExpandGridView;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so a
    // renamed or removed view breaks binding at startup.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBack'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view.setOnClickListener(new BackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.contact, "field 'mContact'");
    target.mContact = finder.castView(view, R.id.contact, "field 'mContact'");
    // The send view is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.send, "field 'mSendButton'");
    target.mSendButton = view;
    view = finder.findRequiredView(source, R.id.textNum, "field 'mTextNum'");
    target.mTextNum = finder.castView(view, R.id.textNum, "field 'mTextNum'");
    view = finder.findRequiredView(source, R.id.feedbackSuc, "field 'mSuccView'");
    target.mSuccView = finder.castView(view, R.id.feedbackSuc, "field 'mSuccView'");
    view = finder.findRequiredView(source, R.id.feedbackPhotoGrid, "field 'mPhotoGrid'");
    target.mPhotoGrid = finder.castView(view, R.id.feedbackPhotoGrid, "field 'mPhotoGrid'");
  }

  /**
   * Every reference set in bind is cleared here; onDestroy calls this through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mTitle = null;
    target.mContent = null;
    target.mContact = null;
    target.mSendButton = null;
    target.mTextNum = null;
    target.mSuccView = null;
    target.mPhotoGrid = null;
  }
}
