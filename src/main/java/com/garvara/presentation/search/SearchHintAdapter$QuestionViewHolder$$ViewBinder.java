/*
 * Binds a question row's title, answer count, content text and content wrapper into the holder by
 * resource id, and nulls the four fields on unbind.
 */
package com.garvara.presentation.search;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class SearchHintAdapter$QuestionViewHolder$$ViewBinder<T extends SearchHintAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // answer is the field the adapter fills with the question's answer total.
    view = finder.findRequiredView(source, R.id.answer, "field 'answer'");
    target.answer = finder.castView(view, R.id.answer, "field 'answer'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The wrapper keeps the View type, skipping the cast, since the adapter only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.contentWrapper, "field 'contentWrapper'");
    target.contentWrapper = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.answer = null;
    target.content = null;
    target.contentWrapper = null;
  }
}
