/*
 * A user tab fragment that inflates its layout once and keeps it in a weak reference, so it can
 * reuse that view when it is created again. A UserPresenter fills the user container and is
 * released before it is replaced and when the fragment is destroyed. Both the search and edit
 * buttons post an event carrying 4 to the global bus. onAttach and onDetach begin and end page
 * tracking.
 */
package com.garvara.presentation.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.garvara.presentation.feedback.FeedbackActivity;
import com.garvara.presentation.login.LoginActivity;
import com.garvara.presentation.settings.SettingsActivity;

import java.lang.ref.WeakReference;

public class UserFragment extends BaseFragment{
	private UserPresenter presenter;
	@Bind(R.id.title_text) TextView mTitle;
	@Bind(R.id.search_btn) ImageView mRightBtn;
	
	protected WeakReference<View> viewRef;
	LayoutInflater inflater;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = null;
		// A new view is built only on the first call or after the weakly held view has been
		// collected.
		if (viewRef == null || viewRef.get() == null) {
			
			// This clears any field bindings left over from the previous view before binding the
			// new one.
			ButterKnife.unbind(this);

			// Inflating with a null parent leaves the view unattached, so the fragment's container
			// can add it, but any layout params on the layout's root are dropped.
			view = inflater.inflate(R.layout.activity_user, null);
			ButterKnife.bind(this, view);
			
			mTitle.setText(getFragmentTitle());
			// The old presenter is released so that only one presenter is ever tied to the current
			// container.
			if (this.presenter != null) {
				this.presenter.release();
			}
			presenter = new UserPresenter(this, (ViewGroup)view.findViewById(R.id.userContainter));
			presenter.showState();
			viewRef = new WeakReference<View>(view);
		}else
		{
			// Reuse the cached view and detach it from its previous parent
			view = viewRef.get();

			// A view can have only one parent, and the fragment container will add it again, so it
			// must be detached from the old container first.
			ViewGroup parent = (ViewGroup)viewRef.get().getParent();
			if (parent != null) {
				parent.removeView(viewRef.get());
			}
			// A rebind is needed here because onDestroyView unbound the fields even though the
			// cached view still exists.
			ButterKnife.bind(this, view);
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This nulls mTitle and mRightBtn, but viewRef still holds the view for reuse.
		ButterKnife.unbind(this);
	}
	
	
	@Override
	public void onTabActive() {
		
	}
	@Override
	public void onTabReActiveByExternal() {
		
	}
	
	@Override
	public void onCallUp(Bundle data) {
		
	}
	
	@Override
	public void tabClickedWhenActive() {
		
	}


	@Override
	public String getFragmentTitle() {
		return this.getString(R.string.user_title);
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MTAHelper.getInstance().trackBeginPage(UserFragment.class.getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MTAHelper.getInstance().trackEndPage(UserFragment.class.getSimpleName());
    }
    
    protected final void startFeedbackActivity() {
		startActivity(new Intent(getActivity(), FeedbackActivity.class));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.presenter != null) {
			this.presenter.release();
		}
	}

	public void onSettings() {
		this.startActivity(new Intent(this.getActivity(), SettingsActivity.class));
	}
	
	@OnClick(R.id.search_btn)
	void onClickSearch() {
		Global.getInstance().getBus().post(new SearchEvent(4));
	}

	@OnClick(R.id.edit_btn)
	void onClickEdit() {
		Global.getInstance().getBus().post(new PostEvent(4));
	}

	public void openLoginActivity() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}
}
