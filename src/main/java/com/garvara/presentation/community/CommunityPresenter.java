/*
 * Presenter for the community page that loads categories cache-first. initCategory reads the
 * cached row on an io thread, parses it or fetches it from the server, fills the pager on the main
 * thread, and then saves or refreshes back on io. The Rx callback classes share the
 * networkRequested flag and call back into fillCategory, saveCategory, postLoadState and
 * requestCategoryList. Page selection also dismisses the fragment's popup.
 */
package com.garvara.presentation.community;

import android.support.annotation.NonNull;
import android.view.View;

import cn.garvara.proto.appserver.community.CommunityProto;

import com.alibaba.fastjson.JSON;
import com.garvara.component.app.BasePresenter;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.widget.GridViewPager;
import com.garvara.dao.CommCategoryEntity;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.ZNBService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 社区页
 */
public class CommunityPresenter extends BasePresenter<CommunityFragment> implements GridViewPager.OnPageChangeListener{
    static final String TAG = CommunityPresenter.class.getSimpleName();
    /* 是否向网络请求过分类信息 */
    boolean networkRequested = false;
    View contentView;

    public CommunityPresenter(@NonNull CommunityFragment view) {
        super(view);
    }

    /**
     * 初始化分类
     */
    public void initCategory() {
        //首先从本地数据库获取,没有缓存时向网络请求,然后填充分类,最后保存或刷新
        addSubscription(Observable.create(new CachedCategoryOnSubscribe(CommunityPresenter.this))
                .subscribeOn(Schedulers.io())
                .flatMap(new CachedCategoryFunc(CommunityPresenter.this))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new CategoryFillFunc(CommunityPresenter.this))
                .observeOn(Schedulers.io())
                .subscribe(
                        new CategoryLoadAction(CommunityPresenter.this),
                        new CategoryErrorAction(CommunityPresenter.this)
                ));
    }

    /**
     * 发送更新加载状态的指令
     */
    final void postLoadState(boolean hasError) {
        // Callers run on io threads, so the load state is posted to the fragment's UI thread; after
        // release there is no fragment to post to.
        CommunityFragment fragment = view;
        // Reading view once into a local keeps the null check and the post on the same reference.
        if (fragment != null) {
            fragment.postToUiThread(new PostLoadStateRunnable(CommunityPresenter.this, hasError));
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onPageSelected(int position) {
        // Only acts when the pager is on a different page, so reselecting the current page keeps
        // the popup; the popup reference is cleared even when it was not showing.
        if (view.mViewPager.getCurrentItem() != position) {
            //暂时认为position与列表对应,所以dismiss
            if (view.popupWindow != null && view.popupWindow.isShowing()) {
                view.popupWindow.dismiss();
            }
            view.popupWindow = null;
            view.mViewPager.setCurrentItem(position);
        }
    }

    /**
     * 向网络请求分类并保存
     */
    void requestCategoryList() {
        // Called after a cached load has been shown; the result is saved through
        // CategorySaveAction and failures go to CategoryNetworkErrorAction.
        ZNBService.getInstance().getCommunityCategoryList().subscribe(
                new CategorySaveAction(CommunityPresenter.this),
                new CategoryNetworkErrorAction(CommunityPresenter.this));
    }

    /**
     * Replaces the whole table with one row holding the response as JSON plus a timestamp, so
     * CachedCategoryOnSubscribe finds at most one row; success or any exception is reported
     * through postLoadState.
     */
    void saveCategory(CommunityProto.AppCommunityCategoryListRsp appCommunityCategoryListRsp) {
        try {
            //保存数据库
            DataManager.getInstance().getDataDaoSession().getCommCategoryEntityDao().deleteAll();
            CommCategoryEntity categoryEntity = new CommCategoryEntity();
            categoryEntity.setTime(System.currentTimeMillis());
            categoryEntity.setContent(JSON.toJSONString(appCommunityCategoryListRsp));
            DataManager.getInstance().getDataDaoSession().getCommCategoryEntityDao().insert(categoryEntity);
            postLoadState(false);
        } catch (Exception e) {
            postLoadState(true);
            //TODO 记录SQL错误
            LogUtil.e(TAG, "save community category error in save:", e);
        }
    }

    /**
     * An empty or null category list leaves the pager and tab untouched; binding errors are logged
     * and swallowed, so the chain still reaches CategoryLoadAction.
     */
    void fillCategory(CommunityProto.AppCommunityCategoryListRsp appCommunityCategoryListRsp) {
        if (appCommunityCategoryListRsp.category != null && appCommunityCategoryListRsp.category.size() > 0) {
            try {
                //设置adapter
                view.pagerAdapter.setCategoryList(appCommunityCategoryListRsp.category);
                view.mPrimaryTab.setVisibility(View.VISIBLE);
                view.mPrimaryTab.setViewPager(view.mViewPager);
            } catch (Throwable t) {
                LogUtil.e(TAG, "fillCotegory error", t);
            }
        }
    }
}
