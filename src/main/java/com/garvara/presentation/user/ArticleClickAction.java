/*
 * Handles the article click by opening the presenter's articleUrl through openUrl, then reporting
 * btn_user_article to MTAHelper.
 */
package com.garvara.presentation.user;

import com.garvara.component.utils.MTAHelper;

import rx.functions.Action1;

final class ArticleClickAction implements Action1<Void> {

  final UserPresenter presenter;

  ArticleClickAction(UserPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void call(Void v) {
    presenter.openUrl(presenter.articleUrl);
    MTAHelper.getInstance().reportClick("btn_user_article");
  }
}
