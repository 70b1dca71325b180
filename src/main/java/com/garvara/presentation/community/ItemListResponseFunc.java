package com.garvara.presentation.community;

import cn.garvara.proto.appserver.community.CommunityProto;
import cn.garvara.proto.appserver.content.ContentProto;

import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;

import java.util.List;

import rx.functions.Func1;

final class ItemListResponseFunc implements Func1<CommunityProto.AppCommunityItemListRsp, List<ContentProto.AppContent>> {
  final CommunityPageAdapter adapter;
  final boolean refresh;
  final CommunityListAdapter listAdapter;
  final ObservableSwipeRefreshListView view;

  ItemListResponseFunc(CommunityPageAdapter adapter, boolean refresh, CommunityListAdapter listAdapter, ObservableSwipeRefreshListView view) {
    this.adapter = adapter;
    this.refresh = refresh;
    this.listAdapter = listAdapter;
    this.view = view;
  }

  //显示结果
  @Override
  public final List<ContentProto.AppContent> call(CommunityProto.AppCommunityItemListRsp appCommunityItemListRsp) {
    List<ContentProto.AppContent> contents = appCommunityItemListRsp.item;
    // Null or empty items leave the list untouched.
    if (contents != null && contents.size() > 0) {
      // When refresh is true the list is replaced through setData and the empty view follows its
      // result. When false the items go to addData.
      if (refresh) {
        boolean hasData = listAdapter.setData(contents);
        view.showEmpty(!hasData);
      } else {
        listAdapter.addData(contents);
      }
    }
    // The token is stored even when no items arrived, and it may be null.
    listAdapter.setPageToken(appCommunityItemListRsp.page_token);
    //设置状态
    if (refresh) {
      view.setHasMore(appCommunityItemListRsp.has_more);
    } else {
      view.setHasMore(appCommunityItemListRsp.has_more);
      // Only the refresh=false path clears the loading indicator here.
      view.setLoading(false);
    }
    // Returns the raw item list, null included.
    return contents;
  }
}
