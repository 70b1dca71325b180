/*
 * Fills the view fields of CommunityListAdapter.ReviewViewHolder from a review row layout and
 * clears them again, as that holder's ButterKnife ViewBinder. bind finds each required id under
 * source, casting to TextView, ImageView, ExpandableTextView, ViewGroup or AsyncImageView as the
 * field demands, and stores plain View fields directly. unbind sets the same nineteen fields to
 * null. Adding a field to the holder means adding a lookup in bind and a reset in unbind here,
 * with the same id.
 */
package com.garvara.presentation.community;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class CommunityListAdapter$ReviewViewHolder$$ViewBinder<T extends CommunityListAdapter.ReviewViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required: a review layout lacking any one of them, including the three image slots
   * or score, makes ButterKnife throw with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.authur, "field 'authur'");
    target.authur = finder.castView(view, R.id.authur, "field 'authur'");
    // The praise, message and time fields bind to comm-prefixed ids, the same ids the article row
    // uses.
    view = finder.findRequiredView(source, R.id.commPraise, "field 'praiseIcon'");
    target.praiseIcon = finder.castView(view, R.id.commPraise, "field 'praiseIcon'");
    view = finder.findRequiredView(source, R.id.commPraiseNum, "field 'praiseNum'");
    target.praiseNum = finder.castView(view, R.id.commPraiseNum, "field 'praiseNum'");
    view = finder.findRequiredView(source, R.id.commMessage, "field 'messageIcon'");
    target.messageIcon = finder.castView(view, R.id.commMessage, "field 'messageIcon'");
    view = finder.findRequiredView(source, R.id.commMessageNum, "field 'messageNum'");
    target.messageNum = finder.castView(view, R.id.commMessageNum, "field 'messageNum'");
    view = finder.findRequiredView(source, R.id.advanTitle, "field 'advantageTitle'");
    // The three section headings are plain Views, so no cast is made; their text counterparts are
    // cast to ExpandableTextView.
    target.advantageTitle = view;
    view = finder.findRequiredView(source, R.id.advantage, "field 'advantage'");
    target.advantage = finder.castView(view, R.id.advantage, "field 'advantage'");
    view = finder.findRequiredView(source, R.id.disadvanTitle, "field 'disadvantageTitle'");
    target.disadvantageTitle = view;
    view = finder.findRequiredView(source, R.id.disadvantage, "field 'disadvantage'");
    target.disadvantage = finder.castView(view, R.id.disadvantage, "field 'disadvantage'");
    view = finder.findRequiredView(source, R.id.summaryTitle, "field 'summaryTitle'");
    target.summaryTitle = view;
    view = finder.findRequiredView(source, R.id.summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    // The container and three slots feed the holder's images array, which is built only after this
    // method returns.
    view = finder.findRequiredView(source, R.id.imageContainer, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.imageContainer, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.commTime, "field 'time'");
    target.time = finder.castView(view, R.id.commTime, "field 'time'");
  }

  /**
   * Nulls all nineteen fields set in bind, releasing the row's views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.avatar = null;
    target.authur = null;
    target.praiseIcon = null;
    target.praiseNum = null;
    target.messageIcon = null;
    target.messageNum = null;
    target.advantageTitle = null;
    target.advantage = null;
    target.disadvantageTitle = null;
    target.disadvantage = null;
    target.summaryTitle = null;
    target.summary = null;
    target.imageContainer = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.score = null;
    target.time = null;
  }
}
