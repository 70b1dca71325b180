/*
 * Drives the user tab. It inflates a swipe-refresh layout into the given container, binds its
 * views through LoginViewHolder, and switches between a no-token presentation (state 0) and a
 * logged-in presentation (state 1). showState releases the old subscriptions and adds click
 * handlers for the current state; in state 1 it also starts UserInfoLoader, whose
 * ProfileInfoSubscriber fills the holder and the URL and count fields. Login-state and red-point
 * events arrive through the global bus, which the constructor registers with and release
 * unregisters from.
 */
package com.garvara.presentation.user;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.people.PeopleProto;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.app.BasePresenter;
import com.garvara.component.event.RedPointChangedEvent;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.component.widget.BaseDialogFragment;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.scheme.SchemeDispatcher;
import com.garvara.manager.service.RedPointManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.user.widget.UserSettingsItem;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserPresenter extends BasePresenter<UserFragment>{
    LoginViewHolder holder;
    /**
     * Set to 1 when a token existed at construction or after event 1, and to 0 after event 2; it
     * selects the branch in showState.
     */
    private int loginState;
    /**
     * Root of the inflated layout, added to the container in the constructor; swipe refresh is
     * enabled only in state 1.
     */
    final SwipeRefreshLayout refreshLayout;
    private ViewGroup container;
    /**
     * These URLs are filled by ProfileInfoSubscriber and stay null until a response carries the
     * matching section; openUrl ignores them while they are empty.
     */
    String profileUrl;
    String articleUrl;
    String answerUrl;
    String questionUrl;
    String commentUrl;
    String notificationUrl;
    String favorUrl;
    String draftUrl;
    /**
     * Reset to false each time state 1 is shown and set to true by a non-null profile response;
     * LoggedInFilter blocks profile clicks until then.
     */
    boolean loaded = false;
    /**
     * Shown in the post dialog's draft label and reset to 0 when event 2 switches to state 0.
     */
    int draftCount = 0;

    public UserPresenter(@NonNull UserFragment view, ViewGroup container) {
        super(view);
        // Registered before anything else, so every instance must reach release to be removed from
        // the bus.
        Global.getInstance().getBus().register(this);
        this.container = container;
        // The constructor only records the state; showState must run to populate and wire the
        // screen.
        loginState = Global.getInstance().getToken()!=null?1:0;
        refreshLayout = (SwipeRefreshLayout)view.inflater.inflate(R.layout.activity_user_login, null);
        this.container.addView(refreshLayout);
        holder = new LoginViewHolder(refreshLayout);
    }

    public void showState() {
        // Runs before the branch adds any subscription, so what it releases never includes the
        // subscriptions created by this call.
        releaseSubscription();
        switch (loginState) {
            // State 0 hides the counts, achievements, info and other sections, restores the
            // default avatar and disables swipe refresh. This branch subscribes only feedback,
            // settings and the name row.
            case 0:
                holder.gold.setVisibility(View.GONE);
                holder.goldPost.setVisibility(View.GONE);
                holder.praise.setVisibility(View.GONE);
                holder.praisePost.setVisibility(View.GONE);
                holder.essence.setVisibility(View.GONE);
                holder.essencePost.setVisibility(View.GONE);
                holder.avatar.setImageResource(R.drawable.icon_user_default_avatar);
                holder.userAchieve.setVisibility(View.GONE);
                holder.name.setText("未登录");
                holder.breif.setText("点击登录，可参与智能产品免费试用活动");
                holder.userInfoWrapper.setVisibility(View.GONE);
                holder.otherContainter.setVisibility(View.GONE);
                refreshLayout.setEnabled(false);
                if (RedPointManager.getInstance().getUpdateRed(2)!=0) {
                    holder.setRedPoint.setVisibility(View.VISIBLE);
                }
                else {
                    holder.setRedPoint.setVisibility(View.GONE);
                }
                // throttleFirst passes the first click and drops any further click in the next 500
                // ms; for example, two taps 200 ms apart trigger one action.
                addSubscription(RxView.clicks(holder.feedback)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new FeedbackLogoutClickAction(this)));
                addSubscription(RxView.clicks(holder.settings).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new SettingsLogoutClickAction(this)));
                addSubscription(RxView.clicks(holder.userNameWrapper).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new LoginClickAction(this)));
                break;
            case 1:
                // Reset so that profile clicks are filtered out until this call's loader delivers
                // a response. Name and brief are blanked so the state 0 text does not stay
                // visible.
                loaded = false;
                holder.userAchieve.setVisibility(View.VISIBLE);
                holder.name.setText("");
                holder.breif.setText("");
                holder.userInfoWrapper.setVisibility(View.VISIBLE);
                holder.otherContainter.setVisibility(View.VISIBLE);
                refreshLayout.setOnRefreshListener(new RefreshListener(this));
                refreshLayout.setEnabled(true);
                if (RedPointManager.getInstance().getUpdateRed(2)!=0) {
                    holder.setRedPoint.setVisibility(View.VISIBLE);
                }
                else {
                    holder.setRedPoint.setVisibility(View.GONE);
                }
                // Badge rule: 0 hides it, 1 to 99 shows the number, and any other value, such as
                // 150 or a negative count, shows 99+.
                int messageCount = RedPointManager.getInstance().getUpdateRed(1);
                if (messageCount!=0) {
                    holder.msgNumber.setVisibility(View.VISIBLE);
                    if(messageCount>0 && messageCount<100) {
                        holder.msgNumber.setText(String.valueOf(messageCount));
                    } else {
                        holder.msgNumber.setText("99+");
                    }
                } else {
                    holder.msgNumber.setVisibility(View.GONE);
                }
                addSubscription(RxView.clicks(holder.article).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new ArticleClickAction(this)));
                addSubscription(RxView.clicks(holder.question)
                        .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new QuestionClickAction(this)));
                addSubscription(RxView.clicks(holder.answer).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new AnswerClickAction(this)));
                addSubscription(RxView.clicks(holder.comment).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new ReviewClickAction(this)));
                addSubscription(RxView.clicks(holder.msg).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new MessageClickAction(this)));
                addSubscription(RxView.clicks(holder.favor).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new FavorClickAction(this)));
                addSubscription(RxView.clicks(holder.feedback)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new FeedbackLoginClickAction(this)));
                addSubscription(RxView.clicks(holder.settings).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new SettingsLoginClickAction(this)));
                // The filter runs before the throttle, so a click dropped because no profile is
                // loaded never opens a throttle window.
                addSubscription(RxView.clicks(holder.userNameWrapper)
                        .filter(new LoggedInFilter(this))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new ProfileClickAction(this)));
                // The database read and JSON parse run on the io scheduler, and results are
                // delivered on the main thread because the subscriber touches views.
                addSubscription(Observable.create(new UserInfoLoader(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProfileInfoSubscriber(this)));
                break;
        }
    }

    final void refreshUserInfo(){
        // The spinner shows at once; RefreshUserInfoSubscriber handles the result on the main
        // thread.
        refreshLayout.setRefreshing(true);
        ZNBService.getInstance().getUserInfo(Global.getInstance().getUserName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshUserInfoSubscriber(this));
    }

    final void updateUserUI(PeopleProto.AppPeopleInfoRsp appPeopleInfoRsp) {
        // Reuses ProfileInfoSubscriber's onNext outside a subscription, so the same null checks
        // and field updates apply; it must run on the main thread because it touches views.
        new ProfileInfoSubscriber(this).onNext(appPeopleInfoRsp);
    }

    /**
     * A null or empty url opens nothing.
     */
    final void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) SchemeDispatcher.dispatchUri(view.getActivity(), Uri.parse(url));
    }

    public void toUserInfoEdit() {
        BaseDialogFragment dialog = new BaseDialogFragment();
        // The fourth label embeds draftCount, which stays 0 until a response carries a draft
        // section.
        dialog.setItems(new String[]{"提问题","发点评","发文章","草稿("+draftCount+")"});
        dialog.setOnItemClickListener(new PostTypeClickListener(this, dialog));
        dialog.show(view.getActivity().getSupportFragmentManager(), "GalleryChooserDialog");
    }

    static class LoginViewHolder {
        @Bind(R.id.userNameWrapper)
        View userNameWrapper;
        @Bind(R.id.avatar) AsyncImageView avatar;
        @Bind(R.id.name) TextView name;
        @Bind(R.id.breif) TextView breif;
        @Bind(R.id.gold) TextView gold;
        @Bind(R.id.goldPost) View goldPost;
        @Bind(R.id.essence) TextView essence;
        @Bind(R.id.essencePost) View essencePost;
        @Bind(R.id.praise) TextView praise;
        @Bind(R.id.praisePost) View praisePost;

        @Bind(R.id.article)
        UserSettingsItem article;
        @Bind(R.id.answer)
        UserSettingsItem answer;
        @Bind(R.id.question)
        UserSettingsItem question;
        @Bind(R.id.comment)
        UserSettingsItem comment;
        @Bind(R.id.msg)
        View msg;
        @Bind(R.id.msgNumber)
        TextView msgNumber;
        @Bind(R.id.favor)
        UserSettingsItem favor;

        @Bind(R.id.settings)
        View settings;
        @Bind(R.id.setRedPoint)
        View setRedPoint;
        @Bind(R.id.feedback)
        View feedback;

        @Bind(R.id.userAchieve)
        View userAchieve;
        @Bind(R.id.userInfoWrapper)
        View userInfoWrapper;
        @Bind(R.id.otherContainter)
        View otherContainter;

        LoginViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void release() {
        super.release();
        // Otto's unregister throws when this instance is not registered; catching that exception
        // keeps a second release call from propagating it.
        try {
            Global.getInstance().getBus().unregister(this);
        } catch (Exception e) {
        }
    }

    @Subscribe
    public synchronized void onLoginStateChanged(ZNBConfig.LoginOrLogoutEvent event){
        if(event.getEvent() == 2) {
            this.loginState = 0;
            draftCount = 0;
            showState();
        } else if(event.getEvent()==1) {
            this.loginState = 1;
            showState();
        } else if(event.getEvent()==3) {
            refreshUserInfo();
        }
    }

    @Subscribe
    public synchronized void onRedPointChanged(final RedPointChangedEvent event){
        if(event.getType() == 2) {
            if (RedPointManager.getInstance().getUpdateRed(2)!=0) {
                holder.setRedPoint.setVisibility(View.VISIBLE);
            }
            else {
                holder.setRedPoint.setVisibility(View.GONE);
            }
        } else if (event.getType()==1){
            int messageCount = RedPointManager.getInstance().getUpdateRed(1);
            if (messageCount!=0) {
                holder.msgNumber.setVisibility(View.VISIBLE);
                if(messageCount>0 && messageCount<100) {
                    holder.msgNumber.setText(String.valueOf(messageCount));
                } else {
                    holder.msgNumber.setText("99+");
                }
            } else {
                holder.msgNumber.setVisibility(View.GONE);
            }
        }
    }
}
