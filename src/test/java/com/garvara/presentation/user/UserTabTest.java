package com.garvara.presentation.user;

import com.garvara.presentation.TabTestSupport;
import com.garvara.presentation.tab.MainTabActivity;
import static com.garvara.presentation.TabTestSupport.text;
import static com.garvara.presentation.TabTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.RedPointManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.feedback.FeedbackActivity;
import com.garvara.presentation.settings.SettingsActivity;


import appserver.AppServer;
import appserver.Store;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user tab of the main tab screen, and the user info screen, against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    private static final String WEB = "http://app-web.prod.example/";

    private Store store;

    @Before
    public void setUp() {
        store = AppServer.start();
        Global.getInstance().setToken("");
        Global.getInstance().setUserName("");
        RedPointManager.getInstance().cleanUpdateRed(1);
        RedPointManager.getInstance().cleanUpdateRed(2);
        // The config was just fetched, so the app does not fetch it (and its update red point) behind the test's back.
        ZNBConfig.getInstance().setLastTime(System.currentTimeMillis());
    }

    @Test
    public void signedOutCardOpensLoginFeedbackAndSettings() throws Exception {
        FragmentActivity activity = open();
        assertEquals("未登录", text(activity, R.id.name));
        assertEquals(View.GONE, activity.findViewById(R.id.userInfoWrapper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.otherContainter).getVisibility());

        activity.findViewById(R.id.userNameWrapper).performClick();
        assertBrowser(activity, WEB + "login");
        activity.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void signedInProfileComesFromTheServerAndIsStored() throws Exception {
        signIn("alice", "{\"people\":{\"full_name\":\"旧名字\"}}");
        FragmentActivity activity = open();
        TabTestSupport.waitUntil(() -> "爱丽丝".equals(text(activity, R.id.name)));
        assertEquals("数码爱好者", text(activity, R.id.breif));
        assertEquals("120", text(activity, R.id.gold));
        TabTestSupport.waitUntil(() -> storedUser().getContent().contains("爱丽丝"));
    }

    @Test
    public void storedProfileShowsWhenTheServerCannotAnswer() throws Exception {
        signIn("alice", "{\"people\":{\"full_name\":\"旧名字\",\"headline\":\"旧介绍\"}}");
        com.alibaba.fastjson.JSONObject alice = store.users.remove("alice");
        try {
            FragmentActivity activity = open();
            TabTestSupport.waitUntil(() -> "旧名字".equals(text(activity, R.id.name)));
            assertEquals("旧介绍", text(activity, R.id.breif));
        } finally {
            store.users.put("alice", alice);
        }
    }

    @Test
    public void pullToRefreshAsksTheServerAgain() throws Exception {
        signIn("alice", null);
        FragmentActivity activity = open();
        TabTestSupport.waitUntil(() -> "数码爱好者".equals(text(activity, R.id.breif)));
        store.users.get("alice").put("headline", "新介绍");
        try {
            SwipeRefreshLayout layout = (SwipeRefreshLayout) ((ViewGroup) activity.findViewById(R.id.userContainter)).getChildAt(0);
            // The circle's end-of-animation hands the gesture to the listener; the host draws no frames, so the test hands it.
            SwipeRefreshLayout.OnRefreshListener listener = listener(layout);
            listener.onRefresh();
            assertTrue(layout.isRefreshing());
            TabTestSupport.waitUntil(() -> "新介绍".equals(text(activity, R.id.breif)) && !layout.isRefreshing());
        } finally {
            store.users.get("alice").put("headline", "数码爱好者");
        }
    }

    @Test
    public void itemsOpenTheirPagesAndMessagesClearTheRedPoint() throws Exception {
        signIn("alice", null);
        FragmentActivity activity = open();
        TabTestSupport.waitUntil(() -> "爱丽丝".equals(text(activity, R.id.name)));
        activity.findViewById(R.id.article).performClick();
        assertBrowser(activity, WEB + "people/alice/articles");
        activity.findViewById(R.id.question).performClick();
        assertBrowser(activity, WEB + "people/alice/questions");
        activity.findViewById(R.id.answer).performClick();
        assertBrowser(activity, WEB + "people/alice/answers");
        activity.findViewById(R.id.comment).performClick();
        assertBrowser(activity, WEB + "people/alice/reviews");
        activity.findViewById(R.id.favor).performClick();
        assertBrowser(activity, WEB + "people/alice/collections");

        RedPointManager.getInstance().setUpdateRed(1, 2);
        assertEquals("2", text(activity, R.id.msgNumber));
        activity.findViewById(R.id.msg).performClick();
        assertBrowser(activity, WEB + "people/alice/notifications");
        assertEquals(0, RedPointManager.getInstance().getUpdateRed(1));
        assertEquals(View.GONE, activity.findViewById(R.id.msgNumber).getVisibility());
    }

    @Test
    public void loginEventsSwitchTheCardAndRedPointsShow() throws Exception {
        FragmentActivity activity = open();
        assertEquals("未登录", text(activity, R.id.name));
        signIn("alice", null);
        Global.getInstance().getBus().post(new ZNBConfig.LoginOrLogoutEvent(1));
        TabTestSupport.waitUntil(() -> "爱丽丝".equals(text(activity, R.id.name)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userInfoWrapper).getVisibility());

        RedPointManager.getInstance().setUpdateRed(1, 150);
        assertEquals("99+", text(activity, R.id.msgNumber));
        RedPointManager.getInstance().setUpdateRed(2, -1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setRedPoint).getVisibility());
        RedPointManager.getInstance().cleanUpdateRed(2);
        assertEquals(View.GONE, activity.findViewById(R.id.setRedPoint).getVisibility());

        Global.getInstance().getBus().post(new ZNBConfig.LoginOrLogoutEvent(2));
        assertEquals("未登录", text(activity, R.id.name));
        assertEquals(View.GONE, activity.findViewById(R.id.userInfoWrapper).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in against the server as the web login does, keeping the user row with the given content. */
    private void signIn(String name, String content) {
        ZNBService service = ZNBService.getInstance();
        Global.getInstance().setGuid(service.getGUID().toBlocking().single().guid);
        SigninProto.AppSigninInfoRsp rsp = service.signIn(name, name + "123").toBlocking().single();
        Global.getInstance().setToken(rsp.token);
        Global.getInstance().setUserName(rsp.user_name);
        UserEntity user = new UserEntity();
        user.setUsername(rsp.user_name);
        user.setToken(rsp.token);
        user.setGuid(Global.getInstance().getGUID());
        user.setContent(content);
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().deleteAll();
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().insert(user);
    }

    private static UserEntity storedUser() {
        return DataManager.getInstance().getSafeDaoSession().getUserEntityDao().loadAll().get(0);
    }

    private static FragmentActivity open() {
        return TabTestSupport.open(MainTabActivity.TAB_INDEX_USER);
    }

    private static void assertBrowser(Activity activity, String url) {
        Intent intent = next(activity);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    private static SwipeRefreshLayout.OnRefreshListener listener(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }
}
