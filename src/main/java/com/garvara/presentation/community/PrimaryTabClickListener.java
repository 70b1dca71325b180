/*
 * Reports a click on a primary category tab to MTAHelper under "btn_comm_primary", with the tab
 * position and its page title as properties. Any exception raised while building or sending the
 * report is swallowed.
 */
package com.garvara.presentation.community;

import com.garvara.component.utils.MTAHelper;
import com.garvara.component.widget.tab.SmartTabLayout;

import java.util.Properties;

final class PrimaryTabClickListener implements SmartTabLayout.OnTabClickListener {
  final CommunityFragment fragment;

  PrimaryTabClickListener(CommunityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onTabClicked(int position) {
      try {
          Properties p = new Properties();
          p.setProperty("position", String.valueOf(position));
          p.setProperty("name", String.valueOf(fragment.pagerAdapter.getPageTitle(position)));
          MTAHelper.getInstance().reportClick("btn_comm_primary", p);
      } catch (Exception e) {}

  }
}
