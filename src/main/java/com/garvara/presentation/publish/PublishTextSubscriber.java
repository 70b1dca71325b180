/*
 * Reacts to each text-change event by enabling the send button only while the presenter's view
 * title field holds at least one character; completion and error signals do nothing.
 */
package com.garvara.presentation.publish;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.Subscriber;

/**
 * 监听发布内容输入框的文字变化，内容为空时禁用发送按钮
 */
final class PublishTextSubscriber extends Subscriber<TextViewTextChangeEvent> {

    final PublishPresenter presenter;

    PublishTextSubscriber(PublishPresenter presenter) {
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
        // The event's own text is not read; the title view is queried directly, so the check
        // follows that view's current length.
        if (presenter.view.titleView.getText().length() == 0) {
            presenter.view.mSendBtn.setEnabled(false);
        } else {
            presenter.view.mSendBtn.setEnabled(true);
        }
    }
}
