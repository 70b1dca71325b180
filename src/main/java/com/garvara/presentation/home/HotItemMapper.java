package com.garvara.presentation.home;

import cn.garvara.proto.appserver.index.IndexProto;

import com.garvara.presentation.widget.RefreshLayout;

import rx.functions.Func1;

/**
 * Appends the hot items to the view and updates has-more, then clears the loading flag even for a
 * null response. Returns null when the response or its list is missing.
 */
final class HotItemMapper implements Func1<IndexProto.AppIndexHotItemRsp, IndexProto.HotItemList> {
  final HomeFragmentPresenter presenter;
  final RefreshLayout layout;

  HotItemMapper(HomeFragmentPresenter presenter, RefreshLayout layout) {
    this.presenter = presenter;
    this.layout = layout;
  }

  @Override
  public final IndexProto.HotItemList call(IndexProto.AppIndexHotItemRsp rsp) {
    IndexProto.HotItemList list = null;
    if(rsp != null){
      list = rsp.hot_item_list;
      if(list != null){
        presenter.view.addHotItem(list);
        presenter.view.mListView.setHasMore(list.has_more);
      }
    }
    layout.setLoading(false);

    return list;
  }
}
