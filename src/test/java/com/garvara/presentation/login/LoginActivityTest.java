/*
 * Drives the login screen through Robolectric against an in-process app server that setUp starts
 * fresh. It checks the local validation toasts, a password the server rejects, and then a
 * successful sign-in. setUp clears the global token and user name and fetches a device GUID first,
 * because the final check looks up the server's session by that GUID. Events records the
 * login/logout codes posted on the global bus, but only while the test keeps it registered.
 */
package com.garvara.presentation.login;

import com.garvara.presentation.TabTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.ZNBService;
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
import org.robolectric.shadows.ShadowToast;

/** The native login screen against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Collects the code of each login/logout event posted on the bus. The list is thread-safe, so
     * adds from whichever thread posts and reads by the test need no locking.
     */
    public static class Events {
        final List<Integer> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLogin(ZNBConfig.LoginOrLogoutEvent event) {
            seen.add(event.getEvent());
        }
    }

    private Store store;

    @Before
    public void setUp() {
        store = AppServer.start();
        Global.getInstance().setToken("");
        Global.getInstance().setUserName("");
        // The GUID must be set before any sign-in attempt, because the assertion at the end finds
        // the server session in store.sessions by Global's GUID.
        Global.getInstance().setGuid(ZNBService.getInstance().getGUID().toBlocking().single().guid);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefusedGoodOnesSignIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = (EditText) activity.findViewById(R.id.userName);
        EditText password = (EditText) activity.findViewById(R.id.password);
        View login = activity.findViewById(R.id.login_btn);

        login.performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        user.setText("alice@garvara.example");
        // Idling the main looper runs the text-change handling, so the clear button's visibility
        // reflects the typed user name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userName_close).getVisibility());
        login.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        login.performClick();
        // The server check runs asynchronously, so the test polls until the failure toast appears
        // instead of asserting right after the click.
        TabTestSupport.waitUntil(() -> "验证失败，请检查输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        Events events = new Events();
        // The listener is registered only around the successful attempt, so the first recorded
        // code belongs to that attempt; that code is asserted to be 1 below.
        Global.getInstance().getBus().register(events);
        password.setText("alice123");
        login.performClick();
        TabTestSupport.waitUntil(activity::isFinishing);
        Global.getInstance().getBus().unregister(events);

        assertEquals("alice", Global.getInstance().getUserName());
        // The token saved in the local user row must equal the session token the server issued for
        // this device's GUID.
        assertEquals(store.sessions.get(Global.getInstance().getGUID()).token, storedUser().getToken());
        assertEquals("alice", storedUser().getUsername());
        assertEquals(1, (int) events.seen.get(0));
        assertTrue(Global.getInstance().getToken() != null);
    }

    private static UserEntity storedUser() {
        return DataManager.getInstance().getSafeDaoSession().getUserEntityDao().loadAll().get(0);
    }
}
