/*
 * Adapts a list of publish items, picture (type 0) or text (type 1), to rows that share one layout
 * with an image, an EditText and an add button. getView reuses rows per type and fills them from
 * the item. bindHolder then restores focus and attaches a fresh touch listener and text watcher
 * that write back into that item. Add buttons call the item-changed listener, which eventually
 * calls add to insert items and refresh the list.
 */
package com.garvara.presentation.publish;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvara.R;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.presentation.publish.model.PublishItem;

import java.util.LinkedList;
import java.util.List;

public class PublishAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Shared with ItemTouchListener, which reads and clears the selected flags on these items
     * directly.
     */
    List<PublishItem> items;
    PublishActivity.OnPublishItemChanged itemChangedListener;

    public PublishAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        items = new LinkedList<>();
    }

    public void setOnPublishItemChangedListener(PublishActivity.OnPublishItemChanged listener) {
        this.itemChangedListener = listener;
    }

    /**
     * Item types must be 0 or 1, because the list declares two view types and each type must be
     * below that count. A recycled row is then always of the matching type.
     */
    @Override public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public PublishItem getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final PublishItem item = getItem(position);
        PictureItemViewHolder holder = null;
        View ret = null;
        switch (item.type) {
            // picture item
            case 0:
                if (null != convertView) {
                    ret = convertView;
                    holder = (PictureItemViewHolder) convertView.getTag();
                } else {
                    ret = inflater.inflate(R.layout.activity_publish_picture_item, parent, false);
                    holder = new PictureItemViewHolder(ret);
                    ret.setTag(holder);
                }

                // Detaches the watcher left over from the row's previous item before setText.
                // Otherwise setting this item's text would fire that watcher and overwrite the
                // earlier item's text.
                if (holder.content.getTag() instanceof TextWatcher) {
                    holder.content.removeTextChangedListener((TextWatcher) holder.content.getTag());
                }

                holder.picture.setAsyncImage("file://" + item.photo.photoPath);
                holder.content.setText(TextUtils.isEmpty(item.text) ? "" : item.text);
                holder.position = position;

                // Replaced on every bind, so the click inserts after the row's current position.
                holder.add.setOnClickListener(new AddAfterPictureItemClickListener(this, position));

                bindHolder(position, item, holder);
                break;
            // text item
            case 1:
                if (null != convertView) {
                    ret = convertView;
                    holder = (PictureItemViewHolder) convertView.getTag();
                } else {
                    ret = inflater.inflate(R.layout.activity_publish_picture_item, parent, false);
                    holder = new PictureItemViewHolder(ret);
                    ret.setTag(holder);
                    // Done only when the row is inflated. Rows are recycled per type, so a reused
                    // text row already has its picture hidden and its hint set.
                    holder.picture.setVisibility(View.GONE);
                    holder.content.setHint("添加文字");
                }

                if (holder.content.getTag() instanceof TextWatcher) {
                    holder.content.removeTextChangedListener((TextWatcher) holder.content.getTag());
                }

                holder.content.setText(TextUtils.isEmpty(item.text) ? "" : item.text);
                holder.position = position;

                holder.add.setOnClickListener(new AddAfterTextItemClickListener(this, position));

                bindHolder(position, item, holder);
                break;
        }
        return ret;
    }

    private void bindHolder(final int pos, final PublishItem item, final PictureItemViewHolder holder) {

        // A selected item gets focus with the cursor placed at the end. For example, text "abc"
        // sets the selection to 3, and empty text sets it to 0.
        if (item.selected) {
            if (!holder.content.isFocused()) holder.content.requestFocus();
            CharSequence text = item.text;
            holder.content.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        } else {
            if (holder.content.isFocused()) {
                holder.content.clearFocus();
            }
        }

        holder.content.setOnTouchListener(new ItemTouchListener(this, item, pos, holder));

        // Attached after setText in getView, so filling the field does not trigger it. The watcher
        // is kept in the tag so the next bind can remove it.
        ContentTextWatcher watcher = new ContentTextWatcher(this, item);
        holder.content.addTextChangedListener(watcher);
        holder.content.setTag(watcher);
    }

    /**
     * idx must lie between 0 and the item count. For items [A, B], add(1, [C, D]) gives [A, C, D,
     * B] and redraws the list.
     */
    public void add(int idx, List<PublishItem> newItems) {
        items.addAll(idx, newItems);
        notifyDataSetChanged();
    }

    static class PictureItemViewHolder {

        @Bind(R.id.publishPic) AsyncImageView picture;
        @Bind(R.id.publishContent) EditText content;
        @Bind(R.id.publishAdd) View add;
        int position;

        PictureItemViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
