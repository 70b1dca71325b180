/*
 * Forwards view clicks to the fragment's item click listener with the clicked view's tag, and does
 * nothing when no listener is set.
 */
package com.garvara.component.widget;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
    final BaseDialogFragment fragment;

    TagClickListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.onItemClickListener != null) {
            // The tag must be an Integer or null; any other type makes the cast throw
            // ClassCastException.
            Integer tag = (Integer) v.getTag();
            fragment.onItemClickListener.onClick(tag);
        }
    }
}
