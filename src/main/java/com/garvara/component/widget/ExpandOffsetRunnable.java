/*
 * When run, stores in textBottomMargin the view's height minus its content text view's height.
 */
package com.garvara.component.widget;

final class ExpandOffsetRunnable implements Runnable {
    final ExpandableTextView textView;

    ExpandOffsetRunnable(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void run() {
        textView.textBottomMargin = textView.getHeight() - textView.contentTextView.getHeight();
    }
}
