/*
 * Binds the publish screen's list, back button and send button from the inflated layout into the
 * activity's fields, and clears those fields on unbind. findRequiredView fails with the quoted
 * field description if an id is missing from the layout.
 */
package com.garvara.presentation.publish;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garvara.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.publishList, "field 'mPublishListView'");
        target.mPublishListView = finder.castView(view, R.id.publishList, "field 'mPublishListView'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
        target.mBackBtn = view;
        view = finder.findRequiredView(source, R.id.send, "field 'mSendBtn'");
        target.mSendBtn = view;
    }

    @Override
    public void unbind(T target) {
        target.mPublishListView = null;
        target.mBackBtn = null;
        target.mSendBtn = null;
    }
}
