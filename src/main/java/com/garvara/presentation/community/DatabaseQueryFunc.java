/*
 * Reads the cached first page for one category page. The Integer input is ignored; rows are
 * matched on the adapter's categoryId and the type at position, and the first match's JSON content
 * is parsed into AppContent items. It also restores that row's page token into the list adapter.
 */
package com.garvara.presentation.community;

import cn.garvara.proto.appserver.content.ContentProto;

import com.alibaba.fastjson.JSON;
import com.garvara.dao.CommItemEntity;
import com.garvara.dao.CommItemEntityDao;
import com.garvara.manager.DataManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class DatabaseQueryFunc implements Func1<Integer, List<ContentProto.AppContent>> {
  final CommunityPageAdapter adapter;
  final int position;
  final CommunityListAdapter listAdapter;

  DatabaseQueryFunc(CommunityPageAdapter adapter, int position, CommunityListAdapter listAdapter) {
    this.adapter = adapter;
    this.position = position;
    this.listAdapter = listAdapter;
  }

  @Override
  public final List<ContentProto.AppContent>  call(Integer integer ) {
    QueryBuilder<CommItemEntity> qb = DataManager.getInstance().getDataDaoSession().getCommItemEntityDao().queryBuilder();
    qb.where(CommItemEntityDao.Properties.Identify.eq(adapter.categoryId),
            CommItemEntityDao.Properties.Type.eq(adapter.types[position]));
    List<CommItemEntity> itemEntitis = qb.list();
    List<ContentProto.AppContent> rsps = new ArrayList<ContentProto.AppContent>();
    // No matching row yields an empty list, not null. Only the first match is used;
    // DatabaseSaveAction keeps a single row per category and type by deleting before it inserts.
    if (itemEntitis != null && itemEntitis.size() > 0) {
      CommItemEntity itemEntity = itemEntitis.get(0);
      rsps =  JSON.parseArray(itemEntity.getContent(), ContentProto.AppContent.class);
      listAdapter.setPageToken(itemEntity.getPage_token());
    }
    return rsps;
  }
}
