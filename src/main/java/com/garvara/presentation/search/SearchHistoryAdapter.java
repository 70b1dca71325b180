/*
 * Backs the search history list view. It holds SearchEntity items, shows the last stored entry at
 * the top, and gives each row a search URL built from a configured base plus the encoded text. All
 * rows share one click listener set by the presenter, which finds the row's holder through the
 * view tag.
 */
package com.garvara.presentation.search;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.ZNBService;
import com.garvara.sc.SearchEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    List<SearchEntity> entries = new ArrayList<>();

    private String baseUrl = "";

    SearchHistoryAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        // The config key SearchUrl can override the default, which is the web base URL followed by
        // search?q=; getView appends each entry's text, Uri-encoded.
        baseUrl = ZNBConfig.getInstance().getConfig("SearchUrl", ZNBService.getInstance().getWebBaseUrl()+"search?q=");
    }

    final void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions are read in reverse. With three entries, position 0 maps to index 2 and
        // position 2 maps to index 0.
        return entries.get(entries.size()-position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries its holder and click listener, so only the title and
            // url change below.
            holder = (HistoryViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.activity_search_history_item, parent, false);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
            // The listener is read only when a row is first inflated, so setOnClickListener must
            // be called before the list draws.
            convertView.setOnClickListener(clickListener);
        }
        SearchEntity entity = (SearchEntity) getItem(position);
        holder.title.setText(entity.getContent());
        holder.url = baseUrl + Uri.encode(entity.getContent());
        return convertView;
    }

    public void setData(@NonNull List<SearchEntity> history) {
        // The given list is kept as is, so addData and clearEntries then change that same list
        // object.
        this.entries = history;
        notifyDataSetChanged();
    }

    public void addData(@NonNull SearchEntity search) {
        this.entries.add(search);
        notifyDataSetChanged();
    }

    private View.OnClickListener clickListener;
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class HistoryViewHolder {
        @Bind(R.id.searchItemTitle)
        TextView title;
        /**
         * Holds the search URL for this row, reset on every getView.
         */
        String url;

        HistoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
