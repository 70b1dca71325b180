/*
 * Fills the view fields of CommunityListAdapter.ArticleViewHolder from an article row layout and
 * clears them again, as that holder's ButterKnife ViewBinder. ButterKnife.bind(this, v) in the
 * holder's constructor is what reaches bind, which finds each id under source and casts it to the
 * field's declared type. unbind sets the same thirteen fields back to null. The ids and fields
 * here must stay in step with the holder's @Bind annotations and with the layout.
 */
package com.garvara.presentation.community;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class CommunityListAdapter$ArticleViewHolder$$ViewBinder<T extends CommunityListAdapter.ArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids makes ButterKnife
   * throw with the quoted field name instead of leaving a null field; castView likewise fails on a
   * view of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.authur, "field 'authur'");
    target.authur = finder.castView(view, R.id.authur, "field 'authur'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.brief, "field 'brief'");
    target.brief = finder.castView(view, R.id.brief, "field 'brief'");
    view = finder.findRequiredView(source, R.id.imageContainer, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.imageContainer, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
    // From here the field names differ from the ids: praiseIcon, praiseNum, messageIcon,
    // messageNum and time bind to the comm-prefixed ids.
    view = finder.findRequiredView(source, R.id.commPraise, "field 'praiseIcon'");
    target.praiseIcon = finder.castView(view, R.id.commPraise, "field 'praiseIcon'");
    view = finder.findRequiredView(source, R.id.commPraiseNum, "field 'praiseNum'");
    target.praiseNum = finder.castView(view, R.id.commPraiseNum, "field 'praiseNum'");
    view = finder.findRequiredView(source, R.id.commMessage, "field 'messageIcon'");
    target.messageIcon = finder.castView(view, R.id.commMessage, "field 'messageIcon'");
    view = finder.findRequiredView(source, R.id.commMessageNum, "field 'messageNum'");
    target.messageNum = finder.castView(view, R.id.commMessageNum, "field 'messageNum'");
    view = finder.findRequiredView(source, R.id.commTime, "field 'time'");
    target.time = finder.castView(view, R.id.commTime, "field 'time'");
  }

  /**
   * Drops every view reference set in bind, so the holder no longer holds the row's views.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.authur = null;
    target.title = null;
    target.brief = null;
    target.imageContainer = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.praiseIcon = null;
    target.praiseNum = null;
    target.messageIcon = null;
    target.messageNum = null;
    target.time = null;
  }
}
