/*
 * Requests another layout of the list when run; onLayout posts it so an unfinished scroll keeps
 * advancing.
 */
package com.garvara.component.widget;

final class HorizonLayoutRunnable implements Runnable {
    final HorizonListView listView;
    HorizonLayoutRunnable(HorizonListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.requestLayout();
    }
}
