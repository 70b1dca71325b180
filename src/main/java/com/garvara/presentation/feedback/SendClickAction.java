/*
 * Handles a throttled send click by submitting the typed content, the contact and the selected
 * photos as one feedback request, then routing the response to SendResultSubscriber.
 */
package com.garvara.presentation.feedback;

import cn.garvara.proto.appserver.feedback.FeedbackProto;

import com.garvara.manager.service.ZNBService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final class SendClickAction implements Action1<Void> {

    final FeedbackActivity activity;

    SendClickAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Void click) {
        // Send is disabled before the request starts, and only the error path re-enables it.
        activity.mSendButton.setEnabled(false);
        String contact = activity.mContact.getText().toString();
        String content = activity.mContent.getText().toString();
        Observable<FeedbackProto.AppFeedbackRsp> obs = ZNBService.getInstance().feedback(content,
                activity.gridAdapter.getSelected(), contact);
        // Results are observed on the main thread because the subscriber updates views. The
        // subscription is kept with the presenter's others.
        activity.presenter.addSubscription(obs.observeOn(AndroidSchedulers.mainThread()).subscribe(new SendResultSubscriber(this)));
    }
}
