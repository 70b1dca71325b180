/*
 * Handles a tap on one banner page. It reads the banner entry at the stored position from the
 * adapter's card data and opens that entry's url through BrowserActivity. It then reports a
 * "btn_main_banner" click, with the url and position as properties.
 */
package com.garvara.presentation.home;

import android.view.View;

import com.garvara.component.utils.MTAHelper;
import com.garvara.presentation.browser.BrowserActivity;

import java.util.Properties;

final class BannerClickListener implements View.OnClickListener {
  final BannerAdapter adapter;
  final int position;

  BannerClickListener(BannerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {

    // The position is fixed when the listener is created, so it must still index a valid entry in
    // the adapter's current banner list.
    String url = adapter.cardData.banner.get(position).url;
    BrowserActivity.open(v.getContext(), url);


    Properties p = new Properties();
    p.setProperty("url", url);
    p.setProperty("position", String.valueOf(position));
    MTAHelper.getInstance().reportClick("btn_main_banner", p);
  }


}
