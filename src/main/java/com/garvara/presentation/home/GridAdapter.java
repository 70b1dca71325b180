/*
 * Turns an index card's entries into grid cells, each with a label and a remote icon; tapping a
 * cell opens its URL in BrowserActivity and reports the click. Cells are recycled through a
 * ViewHolder stored as the view's tag. That holder also carries the entry URL, which the shared
 * click handler reads.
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
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.presentation.browser.BrowserActivity;

import java.util.Properties;

public class GridAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private IndexProto.AppIndexCard cardData;

    public GridAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setGridData(IndexProto.AppIndexCard cardData) {
        this.cardData = cardData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There are zero cells until setGridData supplies a card whose entry list is set.
        return cardData == null || cardData.entry == null ? 0 : cardData.entry.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.activity_main_grid_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // Only new cells get the listener; recycled cells already carry it.
            convertView.setOnClickListener(this);
        }
        IndexProto.Entry entry = cardData.entry.get(i);
        viewHolder.title.setText(entry.text);
        viewHolder.icon.setAsyncImage(entry.image_url);
        // The URL is refreshed on each bind, so a reused cell opens and reports the entry it shows
        // now.
        viewHolder.url = entry.url;
        return convertView;
    }

    @Override
    public void onClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            BrowserActivity.open(view.getContext(), holder.url);
            // The click is reported as the btn_main_grid event, with the opened URL as its url
            // property.
            Properties properties = new Properties();
            properties.put("url", holder.url);
            MTAHelper.getInstance().reportClick("btn_main_grid", properties);
        }
    }

    static class ViewHolder {
        @Bind(R.id.tab_name)
        TextView title;
        @Bind(R.id.tab_icon)
        AsyncImageView icon;
        String url;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
