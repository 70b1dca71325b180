/*
 * Relays adapter callbacks to a HorizonListView. A change only sets dataChanged under the view's
 * lock, so the next onLayout rebuilds the children. Invalidation resets the list at once. Both
 * cases then redraw and request layout.
 */
package com.garvara.component.widget;

import android.database.DataSetObserver;

final class HorizonDataSetObserver extends DataSetObserver {
    final HorizonListView listView;

    HorizonDataSetObserver(HorizonListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        synchronized(listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        listView.resetList();
        listView.invalidate();
        listView.requestLayout();
    }
}
