/*
 * Takes a people-info response and writes it into the presenter's view holder and into the URL and
 * count fields that the click actions and the post dialog read later. UserPresenter subscribes it
 * to UserInfoLoader with delivery on the main thread, and updateUserUI calls onNext directly
 * without a subscription. One instance may therefore receive a response built from the stored copy
 * before the network one. Each optional section of the response is applied only when it is
 * present.
 */
package com.garvara.presentation.user;

import android.text.TextUtils;
import android.view.View;

import cn.garvara.proto.appserver.people.PeopleProto;

import com.garvara.R;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;

import rx.Subscriber;

final class ProfileInfoSubscriber extends Subscriber<PeopleProto.AppPeopleInfoRsp>{
    final UserPresenter presenter;

    ProfileInfoSubscriber(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Logs the error and shows a generic network toast; the holder and loaded keep their values,
     * so whatever profile was already shown stays on screen.
     */
    @Override
    public void onError(Throwable e) {
        LogUtil.e("UserPresenter", "show user info error", e);
        ToastUtils.show(presenter.view.getContext(), R.string.network_error_hint);
    }

    @Override
    public void onNext(PeopleProto.AppPeopleInfoRsp appPeopleInfoRsp) {
        // A null response changes nothing; loaded stays false unless an earlier response set it.
        if(appPeopleInfoRsp != null) {
            // Set before the field updates so that LoggedInFilter lets profile clicks through from
            // now on, even when later sections are absent.
            presenter.loaded = true;
            // An empty avatar URL leaves the image that is already shown.
            if (!TextUtils.isEmpty(appPeopleInfoRsp.people.avatar_url)) {
                presenter.holder.avatar.setAsyncImage(appPeopleInfoRsp.people.avatar_url);
            }
            // Unlike the sections below, people is dereferenced without a null check, so every
            // response must carry it.
            presenter.holder.name.setText(appPeopleInfoRsp.people.full_name);
            presenter.holder.breif.setText(appPeopleInfoRsp.people.headline);
            presenter.profileUrl = appPeopleInfoRsp.people.url;
            // Coin, excellent and voteup each show or hide the count together with its companion
            // view, so a count never appears without its label and a label never appears without
            // its count.
            if(appPeopleInfoRsp.coin==null) {
                presenter.holder.gold.setVisibility(View.GONE);
                presenter.holder.goldPost.setVisibility(View.GONE);
            } else {
                presenter.holder.gold.setText(String.valueOf(appPeopleInfoRsp.coin.count));
                presenter.holder.gold.setVisibility(View.VISIBLE);
                presenter.holder.goldPost.setVisibility(View.VISIBLE);
            }
            if(appPeopleInfoRsp.excellent==null) {
                presenter.holder.essence.setVisibility(View.GONE);
                presenter.holder.essencePost.setVisibility(View.GONE);
            } else {
                presenter.holder.essence.setText(String.valueOf(appPeopleInfoRsp.excellent.count));
                presenter.holder.essence.setVisibility(View.VISIBLE);
                presenter.holder.essencePost.setVisibility(View.VISIBLE);
            }
            if(appPeopleInfoRsp.voteup==null) {
                presenter.holder.praise.setVisibility(View.GONE);
                presenter.holder.praisePost.setVisibility(View.GONE);
            } else {
                presenter.holder.praise.setText(String.valueOf(appPeopleInfoRsp.voteup.count));
                presenter.holder.praise.setVisibility(View.VISIBLE);
                presenter.holder.praisePost.setVisibility(View.VISIBLE);
            }
            // For the counted list items, the count and target URL change only when the section is
            // present. An absent section keeps the previous count and URL rather than clearing
            // them. postInvalidate schedules a redraw of the custom item.
            if(appPeopleInfoRsp.article!=null){
                presenter.holder.article.setNumber(String.valueOf(appPeopleInfoRsp.article.count));
                presenter.articleUrl = appPeopleInfoRsp.article.url;
                presenter.holder.article.postInvalidate();
            }
            if(appPeopleInfoRsp.answer!=null){
                presenter.holder.answer.setNumber(String.valueOf(appPeopleInfoRsp.answer.count));
                presenter.answerUrl = appPeopleInfoRsp.answer.url;
                presenter.holder.answer.postInvalidate();
            }
            if(appPeopleInfoRsp.question!=null){
                presenter.holder.question.setNumber(String.valueOf(appPeopleInfoRsp.question.count));
                presenter.questionUrl = appPeopleInfoRsp.question.url;
                presenter.holder.question.postInvalidate();
            }
            if(appPeopleInfoRsp.review!=null){
                presenter.holder.comment.setNumber(String.valueOf(appPeopleInfoRsp.review.count));
                presenter.commentUrl = appPeopleInfoRsp.review.url;
                presenter.holder.comment.postInvalidate();
            }
            // The notification section supplies only a URL; no count is displayed from it.
            if(appPeopleInfoRsp.notification!=null){
                presenter.notificationUrl = appPeopleInfoRsp.notification.url;
            }
            if(appPeopleInfoRsp.collection!=null){
                presenter.holder.favor.setNumber(String.valueOf(appPeopleInfoRsp.collection.count));
                presenter.favorUrl = appPeopleInfoRsp.collection.url;
                presenter.holder.favor.postInvalidate();
            }
            // The draft values are shown in the post dialog's last item; for example, a count of 3
            // appears there as (3).
            if(appPeopleInfoRsp.draft!=null){
                presenter.draftUrl = appPeopleInfoRsp.draft.url;
                presenter.draftCount = appPeopleInfoRsp.draft.count;
            }
        }
    }
}
