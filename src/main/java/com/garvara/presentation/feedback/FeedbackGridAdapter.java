/*
 * Backs the feedback photo grid. It shows one cell per selected photo, plus a trailing "add" cell
 * while there are fewer than eight photos. showExtraItem decides whether that extra cell is
 * counted. updateExtraItemState sets it from the list size after bulk changes, while the
 * single-item and batch removals set it back to true. Cells are sized square from the grid's
 * computed column width on every getView. The photo list can be null, empty or populated.
 * getSelected exposes the list itself, so callers that change it change the grid's data.
 */
package com.garvara.presentation.feedback;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvara.R;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.presentation.community.widget.AutoExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PhotoInfo> photoInfos;
    /**
     * When true, getCount reports one more cell than there are photos, and the last cell is the
     * add button.
     */
    private boolean showExtraItem = true;
    private AutoExpandGridView gridView;

    FeedbackGridAdapter(LayoutInflater inflater, AutoExpandGridView gridView) {
        this.inflater = inflater;
        this.gridView = gridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int count = getRealCount();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_picture_item, null);
        }
        // The grid is forced to four columns before the width is computed, so each cell is a
        // square one column wide.
        gridView.setNumColumns(4);
        int width = gridView.computeItemWidth();
        AsyncImageView imageView = (AsyncImageView) convertView
                .findViewById(R.id.photo_post_select_item_image);
        imageView.setTag(null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, width);
        imageView.setLayoutParams(params);
        if (isExtra(position)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.add_pic);
            // If the add cell is shown with eight or more photos, it is hidden. For example, this
            // can happen after a removal sets showExtraItem back to true.
            imageView.setVisibility((count < 8) ? View.VISIBLE : View.GONE);
            imageView.setContentDescription("添加照片");
        } else {
            PhotoInfo photoInfo = getItem(position);
            if (photoInfo != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(false);
                imageView.setAsyncImage("file://" + photoInfo.photoPath);
                imageView.setTag(photoInfo.photoPath);
                imageView.setContentDescription("第" + (position + 1) + "张已添加照片");
            }
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PhotoInfo getItem(int position) {
        // Out-of-range positions, including the extra cell's position, return null instead of
        // throwing.
        return photoInfos != null && photoInfos.size() > position ? photoInfos.get(position) : null;
    }

    /**
     * For example, three photos with the extra cell shown give a count of 4, and eight photos
     * without it give 8.
     */
    @Override
    public int getCount() {
        int count = photoInfos != null ? photoInfos.size() : 0;
        return showExtraItem ? count + 1 : count;
    }

    public int getRealCount() {
        return photoInfos != null ? photoInfos.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isExtra(position))
            return 1;

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return showExtraItem ? 2 : 1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Decides whether a position is the add cell. With photos present, only the last position
     * qualifies: with three photos the count is 4, so only position 3 is the add cell. With no
     * photos the count is 1, so position 0 matches, since it is getCount() minus 1. The second
     * test would only match position -1. If showExtraItem is false, no position is extra.
     */
    public boolean isExtra(int pos) {
        int count = photoInfos != null ? photoInfos.size() : 0;
        if (count > 0) {
            if (showExtraItem && pos == getCount() - 1) {
                return true;
            }
            return false;
        } else {
            if (showExtraItem && (pos == getCount() - 1 || pos == getCount() - 2)) {
                return true;
            }
            return false;
        }
    }

    public void setImageInfos(List<PhotoInfo> imageInfos) {
        if (imageInfos == null) {
            photoInfos = new ArrayList<>();
            updateExtraItemState();
            notifyDataSetChanged();
        } else {
            // 去除null
            for (int i = imageInfos.size() - 1; i >= 0; i--) {
                if (!(imageInfos.get(i) instanceof PhotoInfo)) {
                    imageInfos.remove(i);
                } else {
                    PhotoInfo photo = imageInfos.get(i);
                    if (photo == null) {
                        imageInfos.remove(i);
                    }
                }
            }

            photoInfos = new ArrayList<>();
            photoInfos.addAll(imageInfos);
            updateExtraItemState();
            notifyDataSetChanged();
        }
    }

    public void appendImageInfos(List<PhotoInfo> imageInfos) {
        if (imageInfos != null) {
            if (photoInfos == null) {
                photoInfos = new ArrayList<>();
            }

            // Photos already present, as judged by equals, are skipped, so appending the same
            // selection twice adds nothing.
            for (PhotoInfo info : imageInfos) {
                if (!photoInfos.contains(info)) {
                    photoInfos.add(info);
                }
            }

            updateExtraItemState();
            notifyDataSetChanged();
        }
    }

    /**
     * Eight is the cap. Reaching it hides the add cell, and dropping below it restores the cell.
     */
    private void updateExtraItemState() {
        if (photoInfos.size() < 8) {
            showExtraItem = true;
        } else {
            showExtraItem = false;
        }
    }

    public void removeItemAt(int index) {
        if (photoInfos != null && photoInfos.size() > index) {
            photoInfos.remove(index);
            // The add cell is always restored after a removal, whatever the new size.
            showExtraItem = true;
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        // The list is set to null rather than emptied, so getSelected returns null until new
        // photos are set.
        photoInfos = null;
        showExtraItem = true;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; it is null after removeAll.
     */
    public List<PhotoInfo> getSelected() {
        return photoInfos;
    }

    /**
     * Each photo in dels is removed by equals; photos not in the grid are ignored.
     */
    public void delete(@NonNull ArrayList<PhotoInfo> dels) {
        if (photoInfos != null) {
            for (PhotoInfo pi : dels) {
                photoInfos.remove(pi);
            }
            showExtraItem = true;
            notifyDataSetChanged();
        }
    }
}
