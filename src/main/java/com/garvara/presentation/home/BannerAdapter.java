/*
 * Feeds a pager of banners from one index card. Each banner entry becomes a full-bleed
 * AsyncImageView created on demand; it shows a default background until its remote image arrives
 * and carries a click listener that knows its position. The pages are the image views themselves,
 * so the page identity check compares the view with the returned object.
 */
package com.garvara.presentation.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.garvara.proto.appserver.index.IndexProto;

import com.garvara.R;
import com.garvara.component.widget.AsyncImageView;

public class BannerAdapter extends PagerAdapter {

    IndexProto.AppIndexCard cardData;

    public void setBannerData(IndexProto.AppIndexCard cardData) {
        this.cardData = cardData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null card, a null banner list and an empty list all give zero pages.
        return cardData == null || cardData.banner == null || cardData.banner.size() == 0 ? 0 : cardData.banner.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AsyncImageView imageView = new AsyncImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder is set before the async load starts, so it stays visible until the
        // remote image replaces it.
        imageView.setImageResource(R.drawable.image_default_bg);
        // cardData and its banner list are read without checks, so this relies on getCount having
        // been positive.
        imageView.setAsyncImage(cardData.banner.get(position).image_url);
        imageView.setOnClickListener(new BannerClickListener(this, position));
        container.addView(imageView,0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
