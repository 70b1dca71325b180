/*
 * Binds MainTabActivity's mTabHost to the view with the platform tabhost id, failing if that view
 * is absent, and clears the field again on unbind.
 */
package com.garvara.presentation.tab;

import butterknife.ButterKnife;

public class MainTabActivity$$ViewBinder<T extends MainTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTabHost = finder.castView(finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'"), android.R.id.tabhost, "field 'mTabHost'");
  }

  @Override public void unbind(T target) {
    target.mTabHost = null;
  }
}
