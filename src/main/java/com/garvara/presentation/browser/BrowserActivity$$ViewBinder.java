/*
 * Binds BrowserActivity's six view fields from its layout and wires the left button to the
 * activity's onLeftButtonPressed; unbind nulls the same six fields. Each lookup fails with its
 * quoted description when the id is missing or the view cannot be cast to the field's type.
 */
package com.garvara.presentation.browser;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.AsyncImageView;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    // The left button is both stored and given a listener, so its description names the field and
    // the method.
    view = finder.findRequiredView(source, R.id.leftBtn, "field 'mLeftButton' and method 'onLeftButtonPressed'");
    target.mLeftButton = view;
    // The listener holds the target and calls onLeftButtonPressed, which runs either the
    // activity's own left-button listener or finish.
    view.setOnClickListener(new LeftButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'mRightButton'");
    target.mRightButton = finder.castView(view, R.id.rightBtn, "field 'mRightButton'");
    view = finder.findRequiredView(source, R.id.rightIcon, "field 'mRightIcon'");
    target.mRightIcon = finder.castView(view, R.id.rightIcon, "field 'mRightIcon'");
    view = finder.findRequiredView(source, R.id.webContainer, "field 'mWebviewContainer'");
    target.mWebviewContainer = finder.castView(view, R.id.webContainer, "field 'mWebviewContainer'");
    view = finder.findRequiredView(source, R.id.inputDialog, "field 'mInputViewStub'");
    // The input dialog stays an uninflated ViewStub here; BrowserActivity inflates it only when a
    // dialog is first shown.
    target.mInputViewStub = finder.castView(view, R.id.inputDialog, "field 'mInputViewStub'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mRightIcon = null;
    target.mWebviewContainer = null;
    target.mInputViewStub = null;
  }
}
