/*
 * Makes the touched item the only selected one when a finger lifts from its text field, clearing
 * the flag on every other item. If the item was not already selected, the field gets focus, if it
 * lacks it, and is told its window has focus. Returning false lets the EditText still handle the
 * touch itself.
 */
package com.garvara.presentation.publish;

import android.view.MotionEvent;
import android.view.View;

import com.garvara.presentation.publish.model.PublishItem;

final class ItemTouchListener implements View.OnTouchListener {
    final PublishAdapter adapter;
    final PublishItem item;
    final int position;
    final PublishAdapter.PictureItemViewHolder holder;

    ItemTouchListener(PublishAdapter adapter, PublishItem item, int position,
        PublishAdapter.PictureItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean wasSelected = item.selected;
            for (PublishItem publishItem : adapter.items) {
                publishItem.selected = false;
            }
            // Uses the position captured when the row was bound.
            adapter.items.get(position).selected = true;
            if (!wasSelected) {
                if (!holder.content.isFocused()) {
                    holder.content.requestFocus();
                    holder.content.onWindowFocusChanged(true);
                }
            }
        }
        return false;
    }
}
