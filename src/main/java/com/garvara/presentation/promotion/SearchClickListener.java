package com.garvara.presentation.promotion;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Packaging scope Class implementing the butter knife OnClickListener that undertakes delegation
 */
final class SearchClickListener extends DebouncingOnClickListener {
    /**
     * The fragment whose onClickSearch receives every click that passes the debounce.
     */
    final PromotionFragment fragment;
    final PromotionFragment$$ViewBinder binder;

    /**
     * Constructor for the click listener, by which the object will hold the reference of the binder object itself
     *
     * @param binderReference Binder of the PromotionFragment which creates the click listener
     * @param fragment        PromotionFragment object which the view is contained in
     */
    SearchClickListener(PromotionFragment$$ViewBinder binderReference,
        PromotionFragment fragment) {
        this.binder = binderReference;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener calls this only for clicks it lets through; the view is ignored
     * and the work goes to the fragment.
     */
    @Override public final void doClick(View view) {
        fragment.onClickSearch();
    }
}
