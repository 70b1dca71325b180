/*
 * Reports a click on a secondary tab to MTAHelper under "btn_comm_secondary" with only the tab
 * position. Unlike the primary tab listener, it sends no name and catches no exceptions.
 */
package com.garvara.presentation.community;

import com.garvara.component.utils.MTAHelper;
import com.garvara.component.widget.tab.SmartTabLayout;

import java.util.Properties;

final class SecondaryTabClickListener implements SmartTabLayout.OnTabClickListener {
  final CommunityListHelper helper;

  SecondaryTabClickListener(CommunityListHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void onTabClicked(int position) {
    Properties p = new Properties();
    p.setProperty("position", String.valueOf(position));
    MTAHelper.getInstance().reportClick("btn_comm_secondary", p);
  }
}
