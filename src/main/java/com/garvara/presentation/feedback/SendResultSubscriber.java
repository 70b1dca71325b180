/*
 * Applies the outcome of a feedback request to the screen. A failure lets the user retry, and a
 * success clears the form and shows the success view.
 */
package com.garvara.presentation.feedback;

import android.view.View;

import cn.garvara.proto.appserver.feedback.FeedbackProto;

import com.garvara.R;
import com.garvara.component.utils.ToastUtils;

import rx.Subscriber;

final class SendResultSubscriber extends Subscriber<FeedbackProto.AppFeedbackRsp> {

    final SendClickAction sendAction;

    SendResultSubscriber(SendClickAction sendAction) {
        this.sendAction = sendAction;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        // The button was disabled when the request started, so it is turned back on here to allow
        // a retry.
        ToastUtils.show(sendAction.activity, R.string.network_error_hint);
        sendAction.activity.mSendButton.setEnabled(true);
    }

    @Override
    public final void onNext(FeedbackProto.AppFeedbackRsp feedbackRsp) {
        // Clearing the text fires the text-change subscriber, which disables send and hides the
        // counter. onPause will then save the empty draft.
        sendAction.activity.mContent.setText("");
        sendAction.activity.gridAdapter.removeAll();
        sendAction.activity.mSendButton.setVisibility(View.GONE);
        sendAction.activity.mSuccView.inflate();
        sendAction.activity.mBackBtn.setImageResource(R.drawable.icon_close);
    }
}
