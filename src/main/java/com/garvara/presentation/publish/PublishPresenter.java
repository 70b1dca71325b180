/*
 * Enables the send button only while the title field holds text. It does this by subscribing to
 * the title's text changes and handing that subscription to the base presenter.
 */
package com.garvara.presentation.publish;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garvara.component.app.BasePresenter;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.functions.Action1;

public class PublishPresenter extends BasePresenter<PublishActivity> {

    public PublishPresenter(@NonNull final PublishActivity view) {
        super(view);

        // Needs view.titleView to exist already, so the activity creates this presenter after it
        // inflates the header.
        addSubscription(
            RxTextView.textChangeEvents(view.titleView)
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        if (TextUtils.isEmpty(textViewTextChangeEvent.text())) {
                            view.mSendBtn.setEnabled(false);
                        } else {
                            view.mSendBtn.setEnabled(true);
                        }
                    }
                }));
    }
}
