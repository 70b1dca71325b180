/*
 * Hosts the community tab. It inflates its layout once, keeps it through a weak reference, and
 * hands the same view back on later onCreateView calls. The category pager, primary tabs,
 * presenter and double-tap listener are wired only when the view is first created. The presenter
 * loads the categories, while search and edit clicks are posted as events on the global bus. Page
 * tracking starts in onAttach and ends in onDetach, and onDestroy releases the presenter, clears
 * the reference and unbinds the views.
 */
package com.garvara.presentation.community;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.app.BaseFragment;
import com.garvara.component.event.PostEvent;
import com.garvara.component.event.SearchEvent;
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.widget.tab.SmartTabLayout;
import com.garvara.presentation.widget.TitleBarView;

import java.lang.ref.WeakReference;

/**
 * 应用社区标签栏
 */
public class CommunityFragment extends BaseFragment {
    @Bind(R.id.commPager)         ViewPager               mViewPager;
    @Bind(R.id.smarttab_primary)  SmartTabLayout          mPrimaryTab;
    @Bind(R.id.title_text)        TextView                mTitle;
    @Bind(R.id.tab_titlbar)       TitleBarView            mTitleBar;
    @Nullable
    @Bind(R.id.commEmpty)         ViewStub                mEmptyStub;

    CommunityPresenter      presenter;
    PopupWindow             popupWindow;
    CommunityContainerPagerAdapter pagerAdapter;
    protected WeakReference<View> viewRef;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The view is rebuilt when none was kept, or when the weak reference was cleared by
        // garbage collection or by onDestroy.
        if ((viewRef == null) || (viewRef.get() == null)) {
            // Unbinding first releases any views bound from an earlier, discarded layout before
            // the new one is bound.
            ButterKnife.unbind(this);
            // Inflating with a null parent returns the layout root unattached, so it can be
            // returned here and later moved between containers.
            rootView = inflater.inflate(R.layout.activity_community, null);
            ButterKnife.bind(this, rootView);
            mTitle.setText(getFragmentTitle());
            viewRef = new WeakReference<View>(rootView);
            mPrimaryTab.setCustomTabView(R.layout.activity_community_tab_primary_item, R.id.primary_text);

            pagerAdapter = new CommunityContainerPagerAdapter(getLayoutInflater(null), mViewPager, mTitleBar, mPrimaryTab);
            mViewPager.setAdapter(pagerAdapter);
            mPrimaryTab.setViewPager(mViewPager);
            mPrimaryTab.setOnTabClickListener(new PrimaryTabClickListener(this));

            // initCategory runs only on this path, so a reused view keeps its existing categories
            // instead of reloading them.
            presenter = new CommunityPresenter(this);
            presenter.initCategory();
            mTitleBar.setOnDoubleTapListener(new DoubleTapScrollToTopListener(this));


        } else {
            // 复用已创建的视图，先从原父容器中移除
            rootView = viewRef.get();
            // A view returned from onCreateView must not already have a parent, so the kept view
            // is detached from its old container.
            ViewGroup parent = (ViewGroup) viewRef.get().getParent();
            if (parent != null) {
                parent.removeView(viewRef.get());
            }
            // Binding again restores fields that an earlier unbind set to null.
            ButterKnife.bind(this, rootView);
        }

        return rootView;

    }

    @Override
    public void onTabActive() {

    }

    @Override
    public void tabClickedWhenActive() {

    }

    @Override
    public void onTabReActiveByExternal() {

    }

    @Override
    public void onCallUp(Bundle params) {

    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
        // Only the pager's helper cache is cleared; pages that are currently attached keep their
        // views until the pager destroys them.
        if (pagerAdapter != null) {
            pagerAdapter.onLowMemory();
        }

    }

    @Override
    public String getFragmentTitle() {

        return getString(R.string.community_title);

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        MTAHelper.getInstance().trackBeginPage(CommunityFragment.class.getSimpleName());

    }

    @Override
    public void onDetach() {

        super.onDetach();

        MTAHelper.getInstance().trackEndPage(CommunityFragment.class.getSimpleName());

    }

    @Override
    public boolean onBackPressed() {

        // Back is consumed only while the popup is showing. The popup is dismissed and dropped, so
        // the next back press falls through and returns false.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (presenter != null) {
            presenter.release();
        }
        if (viewRef != null) {
            viewRef.clear();
        }
        ButterKnife.unbind(this);

    }

    /************************* Click Listeners Begin *****************************/

    @OnClick(R.id.search_btn)
    void onClickSearch() {
        Global.getInstance().getBus().post(new SearchEvent(2));
    }

    @OnClick(R.id.edit_btn)
    void onClickEdit() {
        Global.getInstance().getBus().post(new PostEvent(2));
    }

    /************************* Click Listeners End *******************************/

}
