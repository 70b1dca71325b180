/*
 * Hosts the home screen. It shows a pull-to-refresh list whose header holds the banner, grid,
 * discount and hot-item cards and whose rows come from a hot-item adapter. The fragment is
 * retained across configuration changes and keeps its root view through a weak reference; it
 * rebuilds the view only when the old one is gone or belongs to another activity. Data loading is
 * left to HomeFragmentPresenter, which calls back into fillCards and addHotItem. Refresh and
 * load-more gestures from the list are passed on to the presenter.
 */
package com.garvara.presentation.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garvara.proto.appserver.index.IndexProto;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.app.BaseFragment;
import com.garvara.component.event.PostEvent;
import com.garvara.component.event.SearchEvent;
import com.garvara.component.utils.MTAHelper;
import com.garvara.presentation.widget.RefreshLayout;
import com.garvara.presentation.widget.RefreshListView;
import com.garvara.presentation.widget.TitleBarView;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    @Bind(R.id.home_listview)
    RefreshListView mListView;

    @Bind(R.id.title_text)
    TextView mTitle;

    @Bind(R.id.tab_titlbar)
    TitleBarView mTitleBarContainer;

    /**
     * This field is package-visible because the presenter reads the page token from it.
     */
    HotBBSDataAdapter hotBBSAdapter;
    private HomeFragmentPresenter presenter;
    /**
     * The reference is weak, so the retained instance does not by itself keep an old view alive.
     */
    protected WeakReference<View> viewRef;
    private View footerView;
    HomeHeader header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //让此 fragment 贯穿整个 activity 的生命周期
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // A view built for an earlier activity, as before a rotation, is not reused.
        if (viewRef != null && viewRef.get() != null && viewRef.get().getContext() == getActivity()) {
            rootView = viewRef.get();
        }
        if (rootView == null) {
            // Clears any bindings left from an earlier view before the new one is bound.
            ButterKnife.unbind(this);
            // The view is inflated without a parent, and the framework attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.activity_home, null);
            ButterKnife.bind(this, rootView);
            mTitle.setText(this.getFragmentTitle());
            viewRef = new WeakReference<View>(rootView);
            header = new HomeHeader(getLayoutInflater(null));
            mListView.addHeaderView(header.getHeaderView());
            mListView.setOnRefreshListener(this);
            mListView.setOnLoadListener(this);
            // The list receives the footer together with the ids of its text and progress
            // children.
            footerView = getLayoutInflater(null).inflate(R.layout.refresh_footer, null);
            mListView.setLoadMoreView(footerView, R.id.text, R.id.progress);
            hotBBSAdapter = new HotBBSDataAdapter(getLayoutInflater(null));
            mListView.setAdapter(hotBBSAdapter);
            // The presenter is created after the list and adapter are set up, because initHome
            // below may fill cards into them at once.
            presenter = new HomeFragmentPresenter(this);
            mTitleBarContainer.setOnDoubleTapListener(new DoubleTapListener(this));
            Bundle bundle = getActivity().getIntent().getExtras();
            // If the intent carries cached index JSON under content, it is applied directly.
            // Otherwise the index is fetched on an io thread and handed to ShowIndexInfoAction on
            // the main thread.
            if (bundle != null && bundle.get("content") != null) {
                presenter.initHome(bundle);
            } else {
                Observable.create(new IndexOnSubscribe(presenter)).subscribeOn(Schedulers.io()).flatMap(new IndexFlatMapper(presenter))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ShowIndexInfoAction(presenter), new IndexErrorAction(presenter));
            }
        } else {
            // A view can have only one parent, so the reused root is taken out of its old
            // container before the framework adds it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // The fields are bound again to the reused view, since an earlier unbind may have
            // cleared them.
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public String getFragmentTitle() {
        return getString(R.string.home_title);
    }

    @Override
    public void onTabActive() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Page tracking begins on attach and ends on detach, keyed by the simple class name
        // HomeFragment.
        MTAHelper.getInstance().trackBeginPage(HomeFragment.class.getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MTAHelper.getInstance().trackEndPage(HomeFragment.class.getSimpleName());
    }

    @Override
    public void onTabReActiveByExternal() {

    }

    @Override
    public void tabClickedWhenActive() {

    }

    @Override
    public void onCallUp(Bundle bundle) {

    }

    final void fillCards(@NonNull IndexProto.AppIndexInfoRsp appIndexInfoRsp) {
        // The header is reset first, so every call starts from the reset state instead of adding
        // to the previous cards.
        header.reset();
        for (IndexProto.AppIndexCard card : appIndexInfoRsp.card) {
            // Type 1 goes to the banner, 2 to the grid, 3 to discounts and 4 to hot items; any
            // other type is skipped. Type 4 also goes to the list adapter.
            switch (card.type) {
                case 1:
                    header.fillBannerData(card);
                    break;
                case 2:
                    header.fillGridData(card);
                    break;
                case 3:
                    header.fillDiscountData(card);
                    break;
                case 4:
                    header.fillHotItemData(card);
                    hotBBSAdapter.setGridData(card);
                    break;
            }
        }
    }

    public int getHotItemCount() {
        // Returns zero before the first view has been built.
        return hotBBSAdapter == null ? 0 : hotBBSAdapter.getCount();
    }

    public void addHotItem(IndexProto.HotItemList moreHotList) {
        // hotBBSAdapter is used without a null check, so this needs the view to have been built.
        hotBBSAdapter.addGridData(moreHotList);
    }

    @Override
    public void onRefresh() {
        // Both pull-down and pull-up are passed to the presenter along with this list.
        presenter.onPullDownToRefresh(mListView);
    }

    @Override
    public void onLoad() {
        presenter.onPullUpToRefresh(mListView);
    }

    @OnClick(R.id.search_btn)
    void onClickSearch() {
        // The event is posted on the app-wide bus, and whoever subscribes handles it.
        Global.getInstance().getBus().post(new SearchEvent(1));
    }

    @OnClick(R.id.edit_btn)
    void onClickEdit() {
        Global.getInstance().getBus().post(new PostEvent(1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if no view was ever built. Because the instance is retained,
        // release happens only when the fragment is finally destroyed, not on rotation.
        if (presenter != null) {
            presenter.release();
        }
    }
}
