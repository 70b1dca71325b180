/*
 * Fills the view fields of CommunityListAdapter.QuestionViewHolder from a question row layout and
 * clears them again, as that holder's ButterKnife ViewBinder. bind finds each required id under
 * source and casts it where the field has a specific type. unbind nulls the same thirteen fields,
 * and the list must match the holder's @Bind annotations.
 */
package com.garvara.presentation.community;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class CommunityListAdapter$QuestionViewHolder$$ViewBinder<T extends CommunityListAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.answerWrapper, "field 'answerWrapper'");
    // answerWrapper is declared as a plain View, so the found view is stored without castView;
    // praiseBtn, noanwser and bottomContainer are handled the same way.
    target.answerWrapper = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.authur, "field 'authur'");
    target.authur = finder.castView(view, R.id.authur, "field 'authur'");
    view = finder.findRequiredView(source, R.id.brief, "field 'brief'");
    target.brief = finder.castView(view, R.id.brief, "field 'brief'");
    view = finder.findRequiredView(source, R.id.praiseBtn, "field 'praiseBtn'");
    target.praiseBtn = view;
    view = finder.findRequiredView(source, R.id.praiseNum, "field 'praiseNum'");
    target.praiseNum = finder.castView(view, R.id.praiseNum, "field 'praiseNum'");
    view = finder.findRequiredView(source, R.id.noanwser, "field 'noanwser'");
    target.noanwser = view;
    view = finder.findRequiredView(source, R.id.qustionTime, "field 'qustionTime'");
    target.qustionTime = finder.castView(view, R.id.qustionTime, "field 'qustionTime'");
    view = finder.findRequiredView(source, R.id.bottomContainer, "field 'bottomContainer'");
    target.bottomContainer = view;
    // The last three fields bind to comm-prefixed ids whose names differ from the field names.
    view = finder.findRequiredView(source, R.id.commAnswerNum, "field 'anwserNum'");
    target.anwserNum = finder.castView(view, R.id.commAnswerNum, "field 'anwserNum'");
    view = finder.findRequiredView(source, R.id.commNewAuthur, "field 'newAuthur'");
    target.newAuthur = finder.castView(view, R.id.commNewAuthur, "field 'newAuthur'");
    view = finder.findRequiredView(source, R.id.commAnswerTime, "field 'newTime'");
    target.newTime = finder.castView(view, R.id.commAnswerTime, "field 'newTime'");
  }

  /**
   * Clears every field set in bind; QuestionViewHolder.setState reads several of these, so it
   * cannot run on the holder after this.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.answerWrapper = null;
    target.avatar = null;
    target.authur = null;
    target.brief = null;
    target.praiseBtn = null;
    target.praiseNum = null;
    target.noanwser = null;
    target.qustionTime = null;
    target.bottomContainer = null;
    target.anwserNum = null;
    target.newAuthur = null;
    target.newTime = null;
  }
}
