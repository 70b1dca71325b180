/*
 * Tests the settings screen against the in-process app server. It covers which rows show when
 * signed out or in, the version line and update red point that follow the server config, the
 * update-check dialog, logout on the server and locally, and the debug server choice. setUp resets
 * the global token and user name, red point 2, one stored preference and the process-wide update
 * config, so each test starts signed out with no known update. signIn repeats the sign-in steps so
 * settings sees a signed-in user. dialog() finds a dialog fragment by tag and returns its view.
 */
package com.garvara.presentation.settings;

import com.garvara.presentation.TabTestSupport;
import com.garvara.presentation.tab.MainTabActivity;
import static com.garvara.presentation.TabTestSupport.text;
import static com.garvara.presentation.TabTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.debug.DebugConfig;
import com.garvara.component.event.ConfigChangedEvent;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.RedPointManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.about.AboutActivity;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.publish.PublishActivity;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.AppServer;
import appserver.Store;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, logout, the update check and notification settings, against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Web base URL that links from the default server are expected to use.
     */
    private static final String WEB = "http://app-web.prod.example/";

    private Store store;

    /**
     * Records login/logout codes and config-change events in one list, in arrival order. The list
     * is thread-safe, so bus posts and test reads need no locking.
     */
    public static class Events {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLogin(ZNBConfig.LoginOrLogoutEvent event) {
            seen.add(event.getEvent());
        }

        @Subscribe
        public void onConfig(ConfigChangedEvent event) {
            seen.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        store = AppServer.start();
        Global.getInstance().setToken("");
        Global.getInstance().setUserName("");
        RedPointManager.getInstance().cleanUpdateRed(2);
        // Removes "u_t" from global preferences so a value written by an earlier test does not
        // carry over.
        PreferenceManager.getGlobalPreference(Global.getApplication(), "g").edit().remove("u_t").commit();
        // The update info lives for the process; each test starts from a process that has none, and has just
        // asked for the config, so the app does not ask again behind the test's back.
        ZNBConfig.getInstance().setLastTime(System.currentTimeMillis());
        // Reflection sets the private updateConfig field to null.
        java.lang.reflect.Field update = ZNBConfig.class.getDeclaredField("updateConfig");
        update.setAccessible(true);
        update.set(ZNBConfig.getInstance(), null);
    }

    @Test
    public void rowsOpenTheirScreensAndVersionFollowsTheServer() throws Exception {
        SettingsActivity signedOut = open();
        assertEquals("设置", text(signedOut, R.id.title_text));
        assertEquals(View.GONE, signedOut.findViewById(R.id.safeBtn).getVisibility());
        assertEquals(View.GONE, signedOut.findViewById(R.id.logout).getVisibility());
        // With no update config, the version line shows the up-to-date text.
        assertEquals("已是最新版本", text(signedOut, R.id.versionName));

        signIn();
        // Loading the server's config brings in version 1.2.0, so the next screen shows that
        // version and the update red point.
        ZNBConfig.getInstance().updateFromResponse(ZNBService.getInstance().getConfig(null).toBlocking().single());
        SettingsActivity activity = open();
        assertEquals("1.2.0", text(activity, R.id.versionName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.updateRedPoint).getVisibility());
        activity.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), next(activity).getComponent().getClassName());
        // Idles so pending main-thread work from the first click runs before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.safeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = next(activity);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WEB + "settings/password", intent.getStringExtra("url"));
    }

    @Test
    public void checkUpdateShowsTheChangeLogOrTheLatestVersion() throws Exception {
        SettingsActivity latest = open();
        latest.findViewById(R.id.checkUpdate).performClick();
        // With no update config, the check only shows a toast, and the version line is unchanged.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals("已是最新版本", text(latest, R.id.versionName));

        ZNBConfig.getInstance().updateFromResponse(ZNBService.getInstance().getConfig(null).toBlocking().single());
        // Loading the config leaves red point 2 at -1. A check then sets it to 0 and hides the red
        // point.
        assertEquals(-1, RedPointManager.getInstance().getUpdateRed(2));
        SettingsActivity activity = open();
        activity.findViewById(R.id.checkUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, RedPointManager.getInstance().getUpdateRed(2));
        assertEquals(View.GONE, activity.findViewById(R.id.updateRedPoint).getVisibility());
        // The update dialog is the fragment tagged updateDialog. Its title and message carry the
        // new version and change log, and it shows a cancel button.
        View dialog = dialog(activity, "updateDialog");
        assertEquals("新版本 1.2.0", text(dialog, R.id.dialog_title));
        String message = text(dialog, R.id.dialog_message);
        assertTrue(message, message.contains("1.2.0") && message.contains("修复若干问题"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
    }

    @Test
    public void logoutSignsOutOnTheServerAndHere() throws Exception {
        String guid = signIn();
        // The user tab is opened before logout, so the test can check that its name line changes
        // afterwards.
        FragmentActivity tab = TabTestSupport.open(MainTabActivity.TAB_INDEX_USER);
        Events events = new Events();
        Global.getInstance().getBus().register(events);

        SettingsActivity activity = open();
        activity.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = dialog(activity, "cancelDialog");
        assertEquals("确认退出吗？", text(dialog, R.id.dialog_title));
        dialog.findViewById(R.id.dialog_ok).performClick();
        // Logout completes asynchronously, so the test polls until the activity is finishing.
        TabTestSupport.waitUntil(activity::isFinishing);

        // Logout removes the server session for this device's GUID, nulls the token, empties the
        // user name and the local user rows, and posts event code 2.
        assertFalse(store.sessions.containsKey(guid));
        assertNull(Global.getInstance().getToken());
        assertEquals("", Global.getInstance().getUserName());
        assertTrue(DataManager.getInstance().getSafeDaoSession().getUserEntityDao().loadAll().isEmpty());
        assertTrue(events.seen.contains(2));
        assertEquals("未登录", text(tab, R.id.name));
        Global.getInstance().getBus().unregister(events);
    }

    @Test
    public void debugServerChoiceIsStoredAndSwitchesHosts() throws Exception {
        // Runtime debug is enabled and Global re-initialised before the screen opens; the finally
        // block switches debug off again.
        DebugConfig.setRuntimeDebuggable(true);
        Global.getInstance().init();
        ZNBService service = ZNBService.getInstance();
        // A debug build's service listens for the choice from its start.
        Global.getInstance().getBus().register(service);
        Events events = new Events();
        Global.getInstance().getBus().register(events);
        try {
            SettingsActivity activity = open();
            activity.findViewById(R.id.network).performClick();
            AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
            // Picks item 4 and then cancels, so the pick must not be kept.
            shadowOf(choice).clickOnItem(4);
            choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the cancelled choice is dropped: the stored server is ticked again
            activity.findViewById(R.id.network).performClick();
            choice = ShadowAlertDialog.getLatestAlertDialog();
            // The list still checks item 0, which matches the default used when svr_id is read.
            assertEquals(0, choice.getListView().getCheckedItemPosition());
            shadowOf(choice).clickOnItem(2);
            choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Confirming item 2 stores it as svr_id and posts a config change of kind 1 with
            // message 2. The service, registered on the bus above, then switches its web base URL
            // to the staging host.
            assertEquals(2, PreferenceManager.getGlobalPreference(Global.getApplication(), "g").getInt("svr_id", 0));
            ConfigChangedEvent event = (ConfigChangedEvent) events.seen.get(0);
            assertTrue(event.isEvent(1));
            assertEquals(2, event.getMessage());
            assertEquals("http://app-web.staging.example/", service.getWebBaseUrl());

            activity.findViewById(R.id.publishtest).performClick();
            assertEquals(PublishActivity.class.getName(), next(activity).getComponent().getClassName());
        } finally {
            // Posts a change back to server 0 so that the service, which stays registered, returns
            // to the default hosts after this test.
            Global.getInstance().getBus().post(new ConfigChangedEvent(1, 0));
            Global.getInstance().getBus().unregister(events);
            DebugConfig.setRuntimeDebuggable(false);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in against the server as the login page does, keeping the user row; returns the device's GUID. */
    private static String signIn() {
        ZNBService service = ZNBService.getInstance();
        // The GUID is set before signing in because the server keys the session by it; logout
        // later removes that session.
        Global.getInstance().setGuid(service.getGUID().toBlocking().single().guid);
        SigninProto.AppSigninInfoRsp rsp = service.signIn("alice", "alice123").toBlocking().single();
        Global.getInstance().setToken(rsp.token);
        Global.getInstance().setUserName(rsp.user_name);
        UserEntity user = new UserEntity();
        user.setUsername(rsp.user_name);
        user.setToken(rsp.token);
        // Deletes any earlier user rows first, so exactly one row remains.
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().deleteAll();
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().insert(user);
        return Global.getInstance().getGUID();
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static View dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Uses the tag as the failure message, so a missing dialog fails with a message that names
        // it.
        assertNotNull(tag, fragment);
        return fragment.getView();
    }
}
