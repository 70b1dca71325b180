/*
 * Click handler for a text row's add button. It asks the item-changed listener to insert new
 * content directly after that row, at position + 1.
 */
package com.garvara.presentation.publish;

import android.view.View;

final class AddAfterTextItemClickListener implements View.OnClickListener {
    final PublishAdapter adapter;
    final int position;

    AddAfterTextItemClickListener(PublishAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public final void onClick(View v) {
        adapter.itemChangedListener.add(position + 1);
    }
}
