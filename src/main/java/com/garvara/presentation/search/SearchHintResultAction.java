/*
 * Applies a hint response, delivered on the main thread, for the query it was requested with.
 */
package com.garvara.presentation.search;

import android.text.TextUtils;

import cn.garvara.proto.appserver.search.SearchProto;

import rx.functions.Action1;

final class SearchHintResultAction implements Action1<SearchProto.AppSearchInfoRsp> {
  final SearchPresenter presenter;

  final String query;

  SearchHintResultAction(SearchPresenter presenter, String query) {
    this.presenter = presenter;
    this.query = query;
  }

  @Override
  public final void call(SearchProto.AppSearchInfoRsp result) {
    // A response with no result header or a nonzero ret is dropped, and the presenter state stays
    // as it was.
    if ((result.result != null) && (result.result.ret == 0)) {
      presenter.hintState = 2;
      // Shows the hint list unless the box was emptied while the request was pending, in which
      // case history stays visible.
      presenter.view.showHistory(TextUtils.isEmpty(presenter.view.mEditText.getText().toString()));
      // Storing the requested query rather than the current text tells later searches and hint
      // clicks which query the shown hints belong to.
      presenter.lastQuery = this.query;
      presenter.hintAdapter.setData(result.model, result.question, result.article, result.user, this.query);
    }
  }
}
