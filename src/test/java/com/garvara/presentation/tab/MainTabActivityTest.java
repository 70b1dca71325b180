package com.garvara.presentation.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.component.Global;
import com.garvara.component.event.PostEvent;
import com.garvara.component.event.SearchEvent;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.TabTestSupport;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.community.CommunityFragment;
import com.garvara.presentation.home.HomeFragment;
import com.garvara.presentation.promotion.PromotionFragment;
import com.garvara.presentation.search.SearchActivity;
import com.garvara.presentation.user.UserFragment;

import appserver.AppServer;
import appserver.Store;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main tab screen: tabs, back, search and post buttons, publish entrances and the forced logout. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = AppServer.start();
        Global.getInstance().setGuid(ZNBService.getInstance().getGUID().toBlocking().single().guid);
        // the test methods share one process: each starts signed out
        Global.getInstance().setToken("");
        Global.getInstance().setUserName("");
    }

    private MainTabActivity open() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabTestSupport.settle();
        return activity;
    }

    @Test
    public void eachTabShowsItsFragmentAndBackAsksTwice() throws Exception {
        MainTabActivity activity = open();
        Class<?>[] fragments = {HomeFragment.class, CommunityFragment.class, PromotionFragment.class, UserFragment.class};
        for (int i = 3; i >= 0; i--) {
            activity.setCurrentTab(i);
            TabTestSupport.settle();
            assertTrue(fragments[i].isInstance(activity.getCurrentFragment()));
        }
        activity.onBackPressed();
        assertEquals(activity.getString(com.garvara.R.string.press_back_again_quit), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newScreenOpensTheTabItsIntentNames() throws Exception {
        Intent intent = new Intent(Global.getApplication(), MainTabActivity.class).putExtra(MainTabActivity.TAB_INDEX, MainTabActivity.TAB_INDEX_PROMOTION);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        TabTestSupport.settle();
        assertTrue(activity.getCurrentFragment() instanceof PromotionFragment);
    }

    @Test
    public void searchAndPostButtons() throws Exception {
        MainTabActivity activity = open();
        Global.getInstance().getBus().post(new SearchEvent(1));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Global.getInstance().getBus().post(new PostEvent(1));
        assertEquals("登录后才能发表", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra("url").endsWith("login"));
    }

    @Test
    public void signedInUserGetsThePublishEntrancesFromTheServer() throws Exception {
        SigninProto.AppSigninInfoRsp rsp = ZNBService.getInstance().signIn("alice", "alice123").toBlocking().single();
        Global.getInstance().setToken(rsp.token);
        Global.getInstance().setUserName(rsp.user_name);
        MainTabActivity activity = open();
        TabTestSupport.waitUntil(() -> activity.publishEntrances != null);
        assertEquals(3, activity.publishEntrances.size());
        assertTrue(activity.publishEntrances.get(0).url.startsWith("http://app-web.prod.example/"));
        Global.getInstance().getBus().post(new PostEvent(1));
        TabTestSupport.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PostDialog"));
    }

    @Test
    public void refusedSignatureLogsTheUserOut() throws Exception {
        Global.getInstance().setToken("not-a-session");
        Global.getInstance().setUserName("alice");
        UserEntity user = new UserEntity();
        user.setUsername("alice");
        user.setToken("not-a-session");
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().insert(user);
        open();
        TabTestSupport.waitUntil(() -> "".equals(Global.getInstance().getUserName()));
        assertEquals("登录过期", ShadowToast.getTextOfLatestToast());
        TabTestSupport.waitUntil(() -> DataManager.getInstance().getSafeDaoSession().getUserEntityDao().loadAll().isEmpty());
    }
}
