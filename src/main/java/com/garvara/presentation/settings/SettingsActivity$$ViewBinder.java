/*
 * Binder that ButterKnife.bind(this) in SettingsActivity uses to copy views from the inflated
 * layout into the activity's annotated fields and to attach the two click handlers. Every lookup
 * is required, so a layout missing any of these ids fails at bind time, with the quoted field or
 * method description in the error. unbind only nulls the fields.
 */
package com.garvara.presentation.settings;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvara.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout'");
    target.mLogout = view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearch'");
    target.mSearch = view;
    // The safe button is both a field and the trigger for toChangePassword, through a debounced
    // listener that holds this binder and the target.
    view = finder.findRequiredView(source, R.id.safeBtn, "field 'mSafeBtn' and method 'toChangePassword'");
    target.mSafeBtn = view;
    view.setOnClickListener(new ChangePasswordClickListener(this, target));
    view = finder.findRequiredView(source, R.id.notifySet, "field 'mNotifySet'");
    target.mNotifySet = view;
    view = finder.findRequiredView(source, R.id.debugContainer, "field 'mDebugContainer'");
    // debugContainer is cast to ViewStub; onCreate inflates it only in debug mode.
    target.mDebugContainer = finder.castView(view, R.id.debugContainer, "field 'mDebugContainer'");
    view = finder.findRequiredView(source, R.id.checkUpdate, "field 'mCheckUpdate'");
    target.mCheckUpdate = view;
    view = finder.findRequiredView(source, R.id.updateRedPoint, "field 'mUpdateRedPoint'");
    target.mUpdateRedPoint = view;
    view = finder.findRequiredView(source, R.id.versionName, "field 'mVersionName'");
    target.mVersionName = finder.castView(view, R.id.versionName, "field 'mVersionName'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    // The about view has no field, only its click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.about, "method 'toAbout'");
    view.setOnClickListener(new AboutClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mLogout = null;
    target.mSearch = null;
    target.mSafeBtn = null;
    target.mNotifySet = null;
    target.mDebugContainer = null;
    target.mCheckUpdate = null;
    target.mUpdateRedPoint = null;
    target.mVersionName = null;
    target.mTitle = null;
  }
}
