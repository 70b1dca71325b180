/*
 * Runs auth, login and logout through a LoginAgent and uses a small status machine to keep these
 * operations from overlapping. Each start method first asks tryTransition for a pending state.
 * Only when that succeeds does it take a reference-counted partial wake lock and give the agent a
 * wrapper callback; the wrapper later sets the final status, posts the result through
 * postToHandler-style dispatch, tells the monitor and releases the lock. A start method returns
 * false, and does nothing else, when the current status does not allow the move.
 */
package com.garvara.component.account.login;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.garvara.component.account.Account;
import com.garvara.component.utils.ThreadUtils;

public class LoginManager<T extends Account> implements LoginBasic {

    public interface LoginMonitor<T extends Account> {
        void onLogin(LoginArgs args, T account);

        void onLogout(LogoutArgs args);
    }

    public enum LoginStatus {
        NOT_LOGIN,
        LOGIN_PENDING,
        LOGIN_SUCCEED,
        LOGOUT_PENDING
    }

    public LoginManager(Context context, LoginAgent agent) {
        this.agent = agent;

        // The partial wake lock keeps the CPU running while the agent works; with reference
        // counting, each acquire is matched by one release in a callback.
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LoginManager");
        wakeLock.setReferenceCounted(true);
    }

    public LoginAgent getAgent(){
        return agent;
    }

    public boolean auth(AuthArgs args, AuthCallback callback, Handler target) {
        boolean started = false;

        // Succeeds only from NOT_LOGIN, so a second auth or login is refused while one is pending
        // or after success.
        if (tryTransition(LoginStatus.LOGIN_PENDING)) {
            started = true;

            acquireWakeLock();

            AuthCallback wrapper = new AuthCallbackHandler(this, target, callback);

            agent.auth(args, wrapper);
        }

        return started;
    }

    public boolean login(LoginArgs args, LoginCallback callback, Handler target) {
        boolean started = false;

        if (tryTransition(LoginStatus.LOGIN_PENDING)) {
            started = true;

            acquireWakeLock();

            LoginCallback wrapper = new LoginCallbackHandler(this, target, args, callback);

            agent.login(args, wrapper);
        }

        return started;
    }

    public boolean logout(LogoutArgs args, LogoutCallback callback, Handler target) {
        boolean started = false;

        // Allowed from NOT_LOGIN or LOGIN_SUCCEED, so a logout can start without a prior login,
        // but not while a login or another logout is pending.
        if (tryTransition(LoginStatus.LOGOUT_PENDING)) {
            started = true;

            acquireWakeLock();

            LogoutCallback wrapper = new LogoutFinishedCallback(this, target, args, callback);

            agent.logout(args, wrapper);
        }

        return started;
    }

    public Object get(GetArgs args) {
        return agent.get(args);
    }

    public LoginStatus getLoginStatus() {
        return status;
    }

    public void setLoginMonitor(LoginMonitor<T> monitor){
        this.monitor = monitor;
    }

    /**
     * Checks whether the current status may move to the given one and sets it in the same locked
     * step, so two callers cannot both start an operation. NOT_LOGIN is always allowed. For
     * example, with status LOGIN_PENDING, a request for LOGOUT_PENDING returns false and leaves
     * the status unchanged.
     */
    protected final boolean tryTransition(LoginStatus status) {
        boolean changed = true;

        synchronized (this){
            switch (status){
                case NOT_LOGIN:
                    break;

                case LOGIN_PENDING:
                    if (this.status != LoginStatus.NOT_LOGIN){
                        changed = false;
                    }
                    break;

                case LOGIN_SUCCEED:
                    // Also accepted from NOT_LOGIN, so a success report still applies after the
                    // status was reset.
                    if (this.status != LoginStatus.NOT_LOGIN
                            && this.status != LoginStatus.LOGIN_PENDING){
                        changed = false;
                    }
                    break;

                case LOGOUT_PENDING:
                    if (this.status != LoginStatus.NOT_LOGIN
                            && this.status != LoginStatus.LOGIN_SUCCEED){
                        changed = false;
                    }
                    break;

                default:
                    changed = false;
                    break;
            }

            if (changed)
                this.status = status;
        }

        return changed;
    }

    private void acquireWakeLock(){
        try{
            // Errors are swallowed; the operation still starts, and the later release is guarded
            // the same way.
            wakeLock.acquire();
        }catch (Throwable ignore){
        }
    }

    /**
     * Posts to the handler, or to the main thread when there is none.
     */
    static void postToHandler(Handler handler, Runnable task) {
        if (handler != null) {
            handler.post(task);
        } else {
            ThreadUtils.post(task);
        }
    }

    /**
     * Balances the acquire made in logout; errors are ignored like in acquireWakeLock.
     */
    static void releaseWakeLock(LoginManager manager) {
        try {
            manager.wakeLock.release();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Tells the monitor, read when this runs, that the logout is done.
     */
    static void finishLogout(LoginManager manager, LogoutArgs args) {
        LoginMonitor monitor = manager.monitor;
        if (monitor != null) {
            monitor.onLogout(args);
        }
    }

    private final LoginAgent agent;

    private volatile LoginStatus status = LoginStatus.NOT_LOGIN;

    final PowerManager.WakeLock wakeLock;

    /**
     * Read by the result runnables and finishLogout when they run, not when the operation started.
     */
    LoginMonitor<T> monitor;
}
