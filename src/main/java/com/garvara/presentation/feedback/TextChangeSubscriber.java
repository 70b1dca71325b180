/*
 * Keeps the remaining-character counter and the send button's enabled state in step with the
 * content field's text.
 */
package com.garvara.presentation.feedback;

import android.view.View;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.Subscriber;

final class TextChangeSubscriber extends Subscriber<TextViewTextChangeEvent> {

    final FeedbackPresenter presenter;

    TextChangeSubscriber(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onNext(TextViewTextChangeEvent event) {
        // The length is read from the field, not from the event. For example, 12 characters show
        // "288".
        int count = presenter.view.mContent.getText().length();
        presenter.view.mTextNum.setText(String.valueOf(300 - count));
        // Empty content disables send and hides the counter; any text enables send.
        if (count == 0) {
            presenter.view.mSendButton.setEnabled(false);
            presenter.view.mTextNum.setVisibility(View.INVISIBLE);
        } else {
            presenter.view.mSendButton.setEnabled(true);
            presenter.view.mTextNum.setVisibility(View.VISIBLE);
        }
    }
}
