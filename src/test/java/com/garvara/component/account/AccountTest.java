/*
 * Robolectric tests of the account component: AccountManager instances sharing one named store,
 * the dropping of entries that cannot be decoded, and LoginManager and RegisterManager delivering
 * results from a synchronous test agent through the main looper.
 */
package com.garvara.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.garvara.component.account.login.LoginAgent;
import com.garvara.component.account.login.LoginManager;
import com.garvara.component.account.register.RegisterAgent;
import com.garvara.component.account.register.RegisterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Accounts stored and read back through AccountManager's encoded store; login,
 * logout and register reported through their managers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountWithExtrasSurvivesANewManagerAndIsRemoved() {
        Account account = new Account("42", "garvara");
        account.getExtras().put("nick", "kai");
        new AccountManager<Account>(context, "work").addActiveAccount(account);

        // A fresh manager on the same store name has to read everything back from storage, extras
        // included.
        AccountManager<Account> reopened = new AccountManager<Account>(context, "work");
        Account read = reopened.getActiveAccount();
        assertEquals("42", read.getId());
        assertEquals("garvara", read.getType());
        assertEquals("kai", read.getExtras().get("nick"));

        // Removal is checked through yet another manager, and removing the active account also
        // leaves no account active.
        reopened.removeAccount("42");
        AccountManager<Account> after = new AccountManager<Account>(context, "work");
        assertNull(after.getAccount("42"));
        assertFalse(after.hasActiveAccount());
    }

    @Test
    public void entryThatFailsToDecodeIsDropped() {
        // An account with a null type can still be stored.
        new AccountManager<Account>(context, "work").addAccount(new Account("7", null));
        SharedPreferences preferences =
                context.getSharedPreferences(context.getPackageName() + "_preferences_work", Context.MODE_PRIVATE);
        String stored = preferences.getString("account:id:7", null);
        // The same blob under another id decrypts with another key; text that is not base-64 fails
        // before that.
        preferences.edit().putString("account:id:8", stored).putString("account:id:9", "*").commit();

        // Reading the store drops the bad entries and also deletes their keys, while the good
        // entry still loads.
        AccountManager<Account> reopened = new AccountManager<Account>(context, "work");
        assertEquals("7", reopened.getAccount("7").getId());
        assertNull(reopened.getAccount("8"));
        assertNull(reopened.getAccount("9"));
        assertFalse(preferences.contains("account:id:8"));
        assertFalse(preferences.contains("account:id:9"));
    }

    @Test
    public void loginLogoutAndRegisterReportToTheirCallbacks() {
        final List<String> events = new ArrayList<String>();
        LoginManager<Account> login = new LoginManager<Account>(context, new Agent());
        login.setLoginMonitor(new LoginManager.LoginMonitor<Account>() {
            @Override
            public void onLogin(LoginAgent.LoginArgs args, Account account) {
                events.add("monitor login " + account.getId());
            }

            @Override
            public void onLogout(LoginAgent.LogoutArgs args) {
                events.add("monitor logout " + args.accountId);
            }
        });

        LoginAgent.LoginArgs wrong = new LoginAgent.LoginArgs();
        wrong.accountId = "42";
        wrong.password = "nope";
        // A wrong password still returns true because the request is taken, but after code 1 the
        // status stays NOT_LOGIN.
        assertTrue(login.login(wrong, new LoginAgent.LoginCallback() {
            @Override
            public void onLoginFinished(int code, Bundle extras) {
                events.add("login " + code);
            }
        }, null));
        assertEquals(LoginManager.LoginStatus.NOT_LOGIN, login.getLoginStatus());

        LoginAgent.LoginArgs args = new LoginAgent.LoginArgs();
        args.accountId = "42";
        args.password = "secret";
        login.login(args, new LoginAgent.LoginCallback() {
            @Override
            public void onLoginFinished(int code, Bundle extras) {
                events.add("login " + code);
            }
        }, null);
        // The status changes before the main looper runs, so only the callbacks wait for the
        // looper.
        assertEquals(LoginManager.LoginStatus.LOGIN_SUCCEED, login.getLoginStatus());
        // A second login is refused while logged in, without reaching the agent.
        assertFalse(login.login(args, null, null));

        LoginAgent.LogoutArgs logoutArgs = new LoginAgent.LogoutArgs();
        logoutArgs.accountId = "42";
        // Logout resets the status to NOT_LOGIN, again before any callback runs.
        login.logout(logoutArgs, new LoginAgent.LogoutCallback() {
            @Override
            public void onLogoutFinished() {
                events.add("logout");
            }
        }, null);
        assertEquals(LoginManager.LoginStatus.NOT_LOGIN, login.getLoginStatus());

        RegisterAgent.RegisterArgs register = new RegisterAgent.RegisterArgs();
        register.account = "43";
        new RegisterManager(new Agent()).register(register, new RegisterAgent.RegisterCallback() {
            @Override
            public void onRegisterFinished(int code, Bundle extras) {
                events.add("register " + code + " " + extras.getString("id"));
            }
        }, null);

        // All callbacks are posted to the main thread, and none runs until the looper idles.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // On success the monitor hears of the login before the caller's callback, and on logout it
        // also hears first; the failed login reaches only the caller's callback.
        assertEquals(Arrays.asList("login 1", "monitor login 42", "login 0", "monitor logout 42",
                "logout", "register 0 43"), events);
        // The latest wake lock the managers took must be released once every callback has run.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Answers at once: the password "secret" logs in, anything else fails with code 1.
     */
    private static final class Agent implements LoginAgent, RegisterAgent {
        @Override
        public void auth(AuthArgs args, AuthCallback callback) {
            // Auth always answers code 1 with no extras.
            callback.onAuthFinished(1, null);
        }

        @Override
        public void login(LoginArgs args, LoginCallback callback) {
            Bundle extras = new Bundle();
            // The Account put under "account" carries the requested id, matching the 42 that the
            // monitor reports.
            extras.putParcelable("account", new Account(args.accountId, null));
            callback.onLoginFinished("secret".equals(args.password) ? 0 : 1, extras);
        }

        @Override
        public void logout(LogoutArgs args, LogoutCallback callback) {
            callback.onLogoutFinished();
        }

        @Override
        public Object get(GetArgs args) {
            return null;
        }

        @Override
        public void register(RegisterArgs args, RegisterCallback callback) {
            Bundle extras = new Bundle();
            // The register result echoes the requested account as "id", which the test callback
            // prints as 43.
            extras.putString("id", args.account);
            callback.onRegisterFinished(0, extras);
        }
    }
}
