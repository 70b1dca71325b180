/*
 * List adapter that shows promotion items two per row and opens an item's link when its image is
 * tapped. Items are kept in one flat list, filled by setData and extended by addData. getView maps
 * row n to items 2n and 2n+1 and reuses a ViewHolder stored on the row view. Each image carries an
 * ItemTag with the url and status of the item it shows. onClick, registered on both images, reads
 * that tag to dispatch the url and report the click.
 */
package com.garvara.presentation.promotion;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.activity.ActivityProto;

import com.garvara.R;
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.manager.scheme.SchemeDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PromotionAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Flat item list, read two per row; setData replaces it and addData appends to it.
     */
    private List<ActivityProto.AppActivityItem> items = new ArrayList<>();

    /**
     * Click payload for one image. getView overwrites its fields on every bind, so a tap on a
     * recycled row reads the item shown last.
     */
    static final class ItemTag {
        String url;
        int status;
    }

    static class ViewHolder {

        /**
         * One tag per side, created with the holder and reused for every item that side shows.
         */
        ItemTag leftTag;
        ItemTag rightTag;

        @Bind(R.id.banner_item_left)
        AsyncImageView image_left;

        @Bind(R.id.banner_title_left)
        TextView title_left;

        @Bind(R.id.banner_state_left)
        TextView state_left;

        @Bind(R.id.banner_item_right)
        AsyncImageView image_right;

        @Bind(R.id.banner_title_right)
        TextView title_right;

        @Bind(R.id.banner_state_right)
        TextView state_right;

        @Bind(R.id.right_wrapper)
        View right_wrapper;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private LayoutInflater inflater;

    public PromotionAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * A null or empty list is ignored, so the current items stay on screen. Otherwise the list is
     * replaced and the view is told to refresh.
     */
    public void setData(@Nullable List<ActivityProto.AppActivityItem> list) {
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing items. With an odd count the old last item gains a partner.
     * Example: 5 items plus 2 gives 7, the row count goes from 3 to 4, and row 2 now shows items 4
     * and 5.
     */
    public void addData(@Nullable List<ActivityProto.AppActivityItem> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Integer division rounds the odd case up: 4 items give 2 rows, 5 items give 3.
     */
    @Override
    public int getCount() {
        // two items per row; an odd last item gets a row of its own
        return (items.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already has its holder, listeners and tags, so only the data binding
        // below runs.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.activity_promotion_banner_item, parent, false);
            holder = new ViewHolder(convertView);

            // Listeners are attached once per inflated row; the adapter itself handles every image
            // tap.
            holder.image_left.setOnClickListener(this);
            holder.image_right.setOnClickListener(this);

            holder.leftTag = new ItemTag();
            holder.image_left.setTag(holder.leftTag);
            holder.rightTag = new ItemTag();
            holder.image_right.setTag(holder.rightTag);

            // Storing the holder on the row lets the branch above recover it when the row is
            // reused.
            convertView.setTag(holder);
        }
        // The left item is at index 2 × position, so row 2 uses items 4 and 5.
        int idx = position * 2;
        ActivityProto.AppActivityItem left = items.get(idx);
        ActivityProto.AppActivityItem right;
        // The right item exists only if idx + 1 is in range. With 5 items, row 2 has idx 4, so
        // index 5 is out of range and right is null.
        if (idx + 1 < items.size()) {
            right = items.get(idx + 1);
        } else {
            right = null;
        }
        if (left != null) {
            // The tag is set again because an earlier bind of this recycled row may have cleared
            // it.
            holder.image_left.setTag(holder.leftTag);
            holder.title_left.setText(left.title);
            holder.leftTag.url = left.url;
            holder.leftTag.status = left.status;

            // Status sets both the label and the selected state. Only status 1 is selected, and an
            // unknown value blanks the label.
            switch (left.status) {
                case 1: // 进行中
                    holder.state_left.setText("进行中");
                    holder.state_left.setSelected(true);
                    break;
                case 2: // 未开始
                    holder.state_left.setText("未开始");
                    holder.state_left.setSelected(false);
                    break;
                case 3: // 已结束
                    holder.state_left.setText("已结束");
                    holder.state_left.setSelected(false);
                    break;
                default:
                    holder.state_left.setText("");
                    holder.state_left.setSelected(false);
                    break;
            }

            holder.image_left.setAsyncImage(left.image_url);
        } else {
            // Clearing the tag makes onClick ignore taps on this image. The title, state and image
            // keep what they last showed.
            holder.image_left.setTag(null);
        }
        if (right != null) {
            // Made visible again, since an earlier bind of this recycled row may have hidden it.
            holder.right_wrapper.setVisibility(View.VISIBLE);
            holder.image_right.setTag(holder.rightTag);

            holder.title_right.setText(right.title);
            holder.rightTag.url = right.url;
            holder.rightTag.status = right.status;

            switch (right.status) {
                case 1: // 进行中
                    holder.state_right.setText("进行中");
                    holder.state_right.setSelected(true);
                    break;
                case 2: // 未开始
                    holder.state_right.setText("未开始");
                    holder.state_right.setSelected(false);
                    break;
                case 3: // 已结束
                    holder.state_right.setText("已结束");
                    holder.state_right.setSelected(false);
                    break;
                default:
                    holder.state_right.setText("");
                    holder.state_right.setSelected(false);
                    break;
            }

            holder.image_right.setAsyncImage(right.image_url);
        } else {
            holder.image_right.setTag(null);
            // INVISIBLE rather than GONE keeps the hidden half's space in the row layout.
            holder.right_wrapper.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Make sure it is your object
        Object object = v.getTag();
        // An image whose tag was cleared for an empty slot fails this check, and the tap does
        // nothing.
        if (object instanceof ItemTag) {
            // The stored url is parsed and dispatched with the tapped view's context. The item's
            // status is then reported with the click under the key status.
            SchemeDispatcher.dispatchUri(v.getContext(),
                    Uri.parse(((ItemTag) object).url),
                    4);
            Properties p = new Properties();
            p.setProperty("status", String.valueOf(((ItemTag) object).status));
            MTAHelper.getInstance().reportClick("btn_promotion_item", p);
        }
    }

}
