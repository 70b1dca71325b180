/*
 * Binds each LoginViewHolder field to its view in an inflated layout and clears the fields again;
 * ButterKnife.bind in the holder's constructor delegates to this class. bind looks up every id
 * through the finder, which fails if a required view is missing, and casts the typed fields to
 * their declared widget classes. unbind nulls the same fields so the holder stops referencing the
 * views.
 */
package com.garvara.presentation.user;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

/**
 * The type parameter lets the same binder serve LoginViewHolder or any subclass of it.
 */
public class UserPresenter$LoginViewHolder$$ViewBinder<T extends UserPresenter.LoginViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Plain View fields are assigned directly. Typed fields go through castView, whose description
    // string names the field in the failure message when the view has the wrong class.
    view = finder.findRequiredView(source, R.id.userNameWrapper, "field 'userNameWrapper'");
    target.userNameWrapper = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.breif, "field 'breif'");
    target.breif = finder.castView(view, R.id.breif, "field 'breif'");
    view = finder.findRequiredView(source, R.id.gold, "field 'gold'");
    target.gold = finder.castView(view, R.id.gold, "field 'gold'");
    view = finder.findRequiredView(source, R.id.goldPost, "field 'goldPost'");
    target.goldPost = view;
    view = finder.findRequiredView(source, R.id.essence, "field 'essence'");
    target.essence = finder.castView(view, R.id.essence, "field 'essence'");
    view = finder.findRequiredView(source, R.id.essencePost, "field 'essencePost'");
    target.essencePost = view;
    view = finder.findRequiredView(source, R.id.praise, "field 'praise'");
    target.praise = finder.castView(view, R.id.praise, "field 'praise'");
    view = finder.findRequiredView(source, R.id.praisePost, "field 'praisePost'");
    target.praisePost = view;
    view = finder.findRequiredView(source, R.id.article, "field 'article'");
    target.article = finder.castView(view, R.id.article, "field 'article'");
    view = finder.findRequiredView(source, R.id.answer, "field 'answer'");
    target.answer = finder.castView(view, R.id.answer, "field 'answer'");
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    // msg stays a plain View because it only receives clicks; msgNumber is cast to a TextView
    // because it shows the unread count.
    view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
    target.msg = view;
    view = finder.findRequiredView(source, R.id.msgNumber, "field 'msgNumber'");
    target.msgNumber = finder.castView(view, R.id.msgNumber, "field 'msgNumber'");
    view = finder.findRequiredView(source, R.id.favor, "field 'favor'");
    target.favor = finder.castView(view, R.id.favor, "field 'favor'");
    view = finder.findRequiredView(source, R.id.settings, "field 'settings'");
    target.settings = view;
    view = finder.findRequiredView(source, R.id.setRedPoint, "field 'setRedPoint'");
    target.setRedPoint = view;
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.feedback = view;
    view = finder.findRequiredView(source, R.id.userAchieve, "field 'userAchieve'");
    target.userAchieve = view;
    view = finder.findRequiredView(source, R.id.userInfoWrapper, "field 'userInfoWrapper'");
    target.userInfoWrapper = view;
    // Every id here also appears in a @Bind annotation on LoginViewHolder. A new holder field
    // needs a matching lookup here and a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.otherContainter, "field 'otherContainter'");
    target.otherContainter = view;
  }

  /**
   * Nulls every field assigned in bind, in the same order; the views themselves are left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.userNameWrapper = null;
    target.avatar = null;
    target.name = null;
    target.breif = null;
    target.gold = null;
    target.goldPost = null;
    target.essence = null;
    target.essencePost = null;
    target.praise = null;
    target.praisePost = null;
    target.article = null;
    target.answer = null;
    target.question = null;
    target.comment = null;
    target.msg = null;
    target.msgNumber = null;
    target.favor = null;
    target.settings = null;
    target.setRedPoint = null;
    target.feedback = null;
    target.userAchieve = null;
    target.userInfoWrapper = null;
    target.otherContainter = null;
  }
}
