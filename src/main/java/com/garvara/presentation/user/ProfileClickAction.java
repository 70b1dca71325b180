/*
 * On a click event, opens the presenter's stored profile URL through the scheme dispatcher, then
 * reports the click for analytics.
 */
package com.garvara.presentation.user;

import android.net.Uri;
import android.text.TextUtils;

import com.garvara.component.utils.MTAHelper;
import com.garvara.manager.scheme.SchemeDispatcher;

import rx.functions.Action1;

final class ProfileClickAction implements Action1<Void>{
    final UserPresenter presenter;

    ProfileClickAction(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Void avoid) {
        // Skipped while profileUrl is null or empty, as it is before any profile response sets it;
        // the click is still reported on the next line.
        if(!TextUtils.isEmpty(presenter.profileUrl)) SchemeDispatcher.dispatchUri(presenter.view.getActivity(), Uri.parse(presenter.profileUrl));
        MTAHelper.getInstance().reportClick("btn_user_info");
    }
}
