/*
 * Turns an index card's promotion products into list rows showing a title, a price and an image;
 * tapping a row opens its product URL in BrowserActivity. Rows are recycled through a ViewHolder
 * kept in the view tag. The adapter itself is the click listener for every row and the
 * scroll-state source for every row, and it forwards scroll-state queries to the observer given at
 * construction.
 */
package com.garvara.presentation.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.index.IndexProto;

import com.garvara.R;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.component.widget.HorizonListView;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.home.widget.DiscountRelativeLayout;

public class DiscountAdapter extends BaseAdapter implements View.OnClickListener, IScrollerObserver {

    private LayoutInflater inflater;
    /**
     * Every getScrollState call that a row makes through this adapter ends up here.
     */
    private IScrollerObserver scrollerObserver;
    private IndexProto.AppIndexCard cardData;

    public DiscountAdapter(LayoutInflater inflater, IScrollerObserver scrollerObserver) {
        this.inflater = inflater;
        this.scrollerObserver = scrollerObserver;
    }

    public void setDiscountData(IndexProto.AppIndexCard cardData) {
        this.cardData = cardData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There are zero rows until setDiscountData supplies a card with a product list.
        return cardData == null || cardData.promotion_product == null ? 0 : cardData.promotion_product.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.activity_home_discount_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // The listener and the scroller hook are set only on newly inflated rows, and recycled
            // rows keep them. The row layout's root must be a DiscountRelativeLayout, or the cast
            // that follows throws.
            convertView.setOnClickListener(this);
            ((DiscountRelativeLayout) convertView).setScrollerListener(this);
        }
        IndexProto.PromotionProduct data = cardData.promotion_product.get(i);
        viewHolder.title.setText(data.text);
        viewHolder.price.setText(data.price_text);
        viewHolder.image.setAsyncImage(data.image_url);
        // The URL is rewritten on every bind, so a recycled row opens the product it shows now,
        // not the one it was first built for.
        viewHolder.url = data.url;
        return convertView;
    }

    @Override
    public void onClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // A view with no tagged holder is ignored.
        if (holder != null) {
            BrowserActivity.open(view.getContext(), holder.url);
        }
    }

    @Override
    public HorizonListView.ScrollState getScrollState() {
        return scrollerObserver.getScrollState();
    }

    static class ViewHolder {
        @Bind(R.id.itemTitle)
        TextView title;
        @Bind(R.id.itemPrice)
        TextView price;
        @Bind(R.id.itemIcon)
        AsyncImageView image;
        String url;

        ViewHolder(View view) {
            // Fills the annotated fields from the row view. Binding fails if the row lacks any of
            // the three ids.
            ButterKnife.bind(this, view);
        }
    }
}
