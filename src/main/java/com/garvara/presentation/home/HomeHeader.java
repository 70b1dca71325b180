/*
 * Builds a vertical list header out of optional sections: banner pager, discount strip, entry grid
 * and hot-item title. Each fill method inflates one section layout into the shared container,
 * binds a holder to it and fills it from an IndexProto card. Sections appear in the order their
 * fill methods are called. reset empties the container so the header can be rebuilt. getHeaderView
 * returns that container for the list to show.
 */
package com.garvara.presentation.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.index.IndexProto;

import com.garvara.R;
import com.garvara.component.widget.AutoScrollViewPager;
import com.garvara.component.widget.HorizonListView;
import com.garvara.component.widget.SafeTextView;
import com.garvara.presentation.home.widget.CirclePageIndicator;

public class HomeHeader {

  /**
   * Used by every fill method to inflate section layouts and by the adapters it creates.
   */
  LayoutInflater inflater;
  /**
   * The single vertical LinearLayout that receives every inflated section.
   */
  ViewGroup container;

  public HomeHeader(LayoutInflater inflater){
    this.inflater = inflater;
    ViewGroup parent = new LinearLayout(inflater.getContext());
    ((LinearLayout) parent).setOrientation(LinearLayout.VERTICAL);
    // The params are AbsListView.LayoutParams, the kind a list gives its rows: full width, with
    // height wrapping the sections.
    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    parent.setLayoutParams(params);
    this.container = parent;
    ButterKnife.bind(this, container);
  }

  /**
   * Removes every section so the next fill calls start from an empty header; without it, new
   * sections are appended after the old ones.
   */
  public void reset(){
    container.removeAllViews();
  }

  public void fillBannerData(@NonNull IndexProto.AppIndexCard cardData){
    // Like the other fill methods, this returns without adding a section when its list is null or
    // empty, so missing data leaves the header unchanged.
    if(cardData.banner == null || cardData.banner.size() == 0){
      return;
    }
    // With a non-null root, inflate attaches the layout to the container and returns the container
    // itself. The holder therefore finds its ids by searching the whole header.
    View bannerView = inflater.inflate(R.layout.home_header_banner, container);
    BannerHolder holder = new BannerHolder(bannerView);
    BannerAdapter adapter = new BannerAdapter();
    adapter.setBannerData(cardData);
    // The auto-scrolling pager is first given a BannerAdapter filled from the card; the indicator
    // is then tied to that pager.
    holder.mBanner.setAdapter(adapter);
    holder.mBanner.startAutoScroll(4000);
    holder.mBanner.setInterval(4000);
    holder.mBannerIndictor.setViewPager(holder.mBanner);
    // A single banner has nothing to page through, so its indicator is hidden; two or more show
    // it.
    if(cardData.banner.size() == 1){
      holder.mBannerIndictor.setVisibility(View.GONE);
    } else {
      holder.mBannerIndictor.setVisibility(View.VISIBLE);
    }
  }

  public void fillDiscountData(@NonNull IndexProto.AppIndexCard cardData){
    if(cardData.promotion_product == null || cardData.promotion_product.size() == 0){
      return;
    }
    View discountView = inflater.inflate(R.layout.home_header_disscount, container);
    DiscountHolder holder = new DiscountHolder(discountView);
    setTitleAndBrief(holder.mDisscountTitle, cardData.title, holder.mDiscountBrief, cardData.sub_title);
    // The discount adapter gets a DiscountScrollObserver built from this header and the holder,
    // which links the list items to the holder's views.
    DiscountAdapter adapter = new DiscountAdapter(inflater, new DiscountScrollObserver(this, holder));
    adapter.setDiscountData(cardData);
    holder.mDisscountListView.setAdapter(adapter);
  }

  public void fillGridData(@NonNull IndexProto.AppIndexCard cardData){
    if(cardData.entry == null || cardData.entry.size() == 0){
      return;
    }
    View girdView = inflater.inflate(R.layout.home_header_grid, container);
    GridHolder holder = new GridHolder(girdView);
    setTitleAndBrief(holder.mGridTitle, cardData.title, holder.mGridBrief, cardData.sub_title);
    GridAdapter adapter = new GridAdapter(inflater);
    adapter.setGridData(cardData);
    holder.mGridView.setAdapter(adapter);
    // The grid container is given a fixed height computed from the adapter's cells.
    updateGridHeight((ViewGroup) holder.mGridContainer, adapter);
  }

  public void fillHotItemData(@NonNull IndexProto.AppIndexCard cardData) {
    if(cardData.hot_item_list == null || cardData.hot_item_list.hot_item == null || cardData.hot_item_list.hot_item.size() == 0){
      return;
    }
    View hotItemView = inflater.inflate(R.layout.home_header_hotitem, container);
    HotItemHolder holder = new HotItemHolder(hotItemView);
    setTitleAndBrief(holder.mHotTitle, cardData.title, holder.mHotBrief, cardData.sub_title);
  }


  /**
   * A null or empty title or brief leaves that TextView's text as it is, so the layout's default
   * text stays.
   */
  private static void setTitleAndBrief(@NonNull TextView titleView, @Nullable String title, @NonNull TextView briefView, @Nullable String brief){
    if(!TextUtils.isEmpty(title)){
      titleView.setText(title);
    }
    if (!TextUtils.isEmpty(brief)){
      briefView.setText(brief);
    }
  }

  /**
   * Starts from the title_padding_bottom dimension and adds the measured height of the first cell
   * of each three-cell row. For example, 7 entries visit cells 0, 3 and 6, adding three cell
   * heights. measure(0, 0) asks each cell for its unconstrained size. The sum then becomes the
   * container's fixed height.
   */
  public void updateGridHeight(ViewGroup gridContainer, GridAdapter adapter){
    int height = gridContainer.getResources().getDimensionPixelOffset(R.dimen.title_padding_bottom);
    for(int i = 0; i<adapter.getCount(); i += 3){
      View view = adapter.getView(i, null, gridContainer);
      view.measure(0, 0);
      height += view.getMeasuredHeight();
    }
    ViewGroup.LayoutParams params = gridContainer.getLayoutParams();
    params.height = height;
    gridContainer.setLayoutParams(params);
  }


  /**
   * The container that holds every filled section.
   */
  public View getHeaderView(){
    return container;
  }

  static class BannerHolder {

    @Bind(R.id.bannerContainer) View mBannerContainer;
    @Bind(R.id.banner) AutoScrollViewPager mBanner;
    @Bind(R.id.bannerIndicator) CirclePageIndicator mBannerIndictor;

    BannerHolder(View root) {
      ButterKnife.bind(this, root);
    }
  }

  static class DiscountHolder {

    @Bind(R.id.discountContainer) View mDisscountContainer;
    @Bind(R.id.discountList) HorizonListView mDisscountListView;
    @Bind(R.id.discountTitle) SafeTextView mDisscountTitle;
    @Bind(R.id.discounBrief) SafeTextView mDiscountBrief;

    DiscountHolder(View root) {
      ButterKnife.bind(this, root);
    }
  }

  static class GridHolder {
    @Bind(R.id.gridContainer) View mGridContainer;
    @Bind(R.id.gridBanner) GridView mGridView;
    @Bind(R.id.gridTitle) SafeTextView mGridTitle;
    @Bind(R.id.gridBrief) SafeTextView mGridBrief;

    GridHolder(View root) {
      ButterKnife.bind(this, root);
    }
  }

  static class HotItemHolder {
    @Bind(R.id.hotTitleContainer) View mHotTitleContainer;
    @Bind(R.id.hotTitle) SafeTextView mHotTitle;
    @Bind(R.id.hotBrief) SafeTextView mHotBrief;

    HotItemHolder(View root) {
      ButterKnife.bind(this, root);
    }
  }
}
