/*
 * Success callback for a page's network load: it always clears the refreshing and loading
 * indicators. For a refresh, it replaces the cached row for the adapter's categoryId and this type
 * with one holding the items as JSON, a timestamp and the list adapter's current page token.
 * Load-more results are not written.
 */
package com.garvara.presentation.community;

import cn.garvara.proto.appserver.content.ContentProto;

import com.alibaba.fastjson.JSON;
import com.garvara.dao.CommItemEntity;
import com.garvara.dao.CommItemEntityDao;
import com.garvara.manager.DataManager;
import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import rx.functions.Action1;

final class DatabaseSaveAction implements Action1<List<ContentProto.AppContent>> {
  final CommunityPageAdapter adapter;
  final ObservableSwipeRefreshListView view;
  final boolean refreshing;
  final String type;
  final CommunityListAdapter listAdapter;

  DatabaseSaveAction(CommunityPageAdapter adapter, ObservableSwipeRefreshListView view, boolean refreshing,
                     String type, CommunityListAdapter listAdapter) {
    this.adapter = adapter;
    this.view = view;
    this.refreshing = refreshing;
    this.type = type;
    this.listAdapter = listAdapter;
  }

  @Override
  public final void call(List<ContentProto.AppContent> contents) {
    view.setRefreshing(false);
    view.setLoading(false);
    if(refreshing) {
      //只刷新第一页
      QueryBuilder<CommItemEntity> qb = DataManager.getInstance().getDataDaoSession().getCommItemEntityDao().queryBuilder();
      // Deleting by categoryId and type before the insert keeps a single row per pair, which
      // DatabaseQueryFunc depends on when it takes the first match.
      qb.where(CommItemEntityDao.Properties.Identify.eq(adapter.categoryId),
              CommItemEntityDao.Properties.Type.eq(type));
      qb.buildDelete().executeDeleteWithoutDetachingEntities();

      //保存数据
      CommItemEntity entity = new CommItemEntity();
      entity.setContent(JSON.toJSONString(contents));
      entity.setIdentify(adapter.categoryId);
      entity.setTime(System.currentTimeMillis());
      entity.setType(type);
      // The token is read from listAdapter at save time, so the adapter must already hold the
      // token of the response being saved.
      entity.setPage_token(listAdapter.getPageToken());

      DataManager.getInstance().getDataDaoSession().getCommItemEntityDao().insert(entity);
    }
  }
}
