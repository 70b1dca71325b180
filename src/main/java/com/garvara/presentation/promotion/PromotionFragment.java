/*
 * Tab page that shows the promotion list and keeps its inflated view when the fragment's view is
 * recreated. onCreateView reuses the view held in viewRef while it is still alive: it detaches the
 * view from its old parent and rebinds the fields. Otherwise it inflates the layout once and
 * builds the adapter, the refresh and load-more wiring, and a PromotionPresenter, which starts by
 * loading cached data. Pull-to-refresh and load-more go to the presenter, and taps on search and
 * edit post events on the global bus. Every view creation and every tab activation clears a
 * red-point marker through RedPointManager.
 */
package com.garvara.presentation.promotion;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garvara.manager.service.RedPointManager;
import com.garvara.presentation.widget.RefreshLayout;
import com.garvara.presentation.widget.RefreshListView;
import com.garvara.presentation.widget.TitleBarView;

import java.lang.ref.WeakReference;

public class PromotionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    @Bind(R.id.promotionListview)
    RefreshListView mListView;
    @Bind(R.id.title_text)
    TextView mTitle;
    @Bind(R.id.tab_titlbar)
    TitleBarView mTitleBar;

    /**
     * Weak, so the cached view can be collected. When it has been, onCreateView inflates again and
     * builds a new adapter and presenter.
     */
    protected WeakReference<View> viewRef;
    PromotionAdapter adapter = null;

    PromotionPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v;
        // Reuse path: the adapter, presenter and listeners from the first inflate are still
        // attached to this view.
        if (viewRef != null && viewRef.get() != null) {
            v = viewRef.get();
            // A view can have only one parent, so it is removed from its previous container before
            // being returned.
            ViewGroup grpContainer = (ViewGroup) v.getParent();
            if (grpContainer != null) {
                grpContainer.removeView(v);
            }
            // Rebinding restores fields that an earlier unbind may have nulled.
            ButterKnife.bind(this, v);
        } else {
            // Unbinding first nulls any fields left from an earlier view before the new one is
            // bound.
            ButterKnife.unbind(this);
            v = inflater.inflate(R.layout.activity_promotion, null);

            ButterKnife.bind(this, v);
            mTitle.setText(getFragmentTitle());
            viewRef = new WeakReference(v);

            View list_footer = inflater.inflate(R.layout.refresh_footer, null);
            // The footer's text and progress ids are passed to the list so it can show the
            // load-more state.
            mListView.setLoadMoreView(list_footer, R.id.text, R.id.progress);

            adapter = new PromotionAdapter(getLayoutInflater(null));
            mListView.setAdapter(adapter);
            mListView.setOnRefreshListener(this);
            mListView.setOnLoadListener(this);

            this.presenter = new PromotionPresenter(this);
            // Starts from cached data; an error from the cache load goes to the presenter's
            // NetworkFallbackAction.
            presenter.loadFromDatabase();

            mTitleBar.setOnDoubleTapListener(new ScrollToTopListener(this));
        }

        // Runs on both paths, so every view creation clears the marker, as onTabActive does.
        RedPointManager.getInstance().cleanUpdateRed(0);
        return v;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.promotion_title);
    }

    @Override
    public void onTabActive() {
        RedPointManager.getInstance().cleanUpdateRed(0);
    }

    @Override
    public void onTabReActiveByExternal() {

    }

    @Override
    public void tabClickedWhenActive() {
        // Detaches the cached view from its container, the same step onCreateView takes before
        // reusing it.
        View v = viewRef.get();
        ViewGroup grpContainer = (ViewGroup) v.getParent();
        if (grpContainer != null) {
            grpContainer.removeView(v);
        }
    }

    /**
     * Pull-to-refresh asks the server with an empty string as the cursor, while load-more sends
     * the presenter's stored cursor.
     */
    @Override
    public void onRefresh() {
        presenter.refreshFromServer();
    }

    @Override
    public void onLoad() {
        presenter.loadFromServer();
    }

    @Override
    public void onCallUp(Bundle bundle) {

    }

    /**
     * Bound to the search button by PromotionFragment$$ViewBinder; posts SearchEvent(3) on the
     * global bus.
     */
    @OnClick(R.id.search_btn)
    void onClickSearch() {
        Global.getInstance().getBus().post(new SearchEvent(3));
    }

    @OnClick(R.id.edit_btn)
    void onClickEdit() {
        Global.getInstance().getBus().post(new PostEvent(3));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Page tracking begins on attach and ends on detach, so each begin is paired with an end
        // under the same page name.
        MTAHelper.getInstance().trackBeginPage(PromotionFragment.class.getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MTAHelper.getInstance().trackEndPage(PromotionFragment.class.getSimpleName());
    }
}
