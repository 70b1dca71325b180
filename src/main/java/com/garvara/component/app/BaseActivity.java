/*
 * Activity base with helpers that post work to the main thread, through a handler bound to the
 * main looper, and that test whether the caller is on that thread. Every getIntent call returns
 * the launch intent wrapped in a new SafeIntent, and back press just finishes the activity. The
 * lifecycle overrides only call through to the superclass.
 */
package com.garvara.component.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garvara.component.app.common.SafeIntent;
import com.garvara.component.event.ConfigChangedEvent;
import com.garvara.component.handler.BaseHandler;
import com.garvara.ext.annotation.Public;

public class BaseActivity extends Activity implements IBaseActivity {
    /**
     * The main thread is taken once, at construction; isMainThread compares it with the current
     * thread by identity.
     */
    private Thread mainThread = Looper.getMainLooper().getThread();
    private BaseHandler uiHandler = new BaseHandler(Looper.getMainLooper());

    @Override // com.garvara.component.app.IBaseActivity
    @Public
    public final void postToUiThread(Runnable runnable) {
        this.uiHandler.post(runnable);
    }

    /**
     * Queues r ahead of other pending messages on the main looper.
     */
    public final void postToUiThreadAtFrontOfQueue(Runnable r) {
        this.uiHandler.postAtFrontOfQueue(r);
    }

    @Override // com.garvara.component.app.IBaseActivity
    @Public
    public final void postToUiThreadDelayed(Runnable r, long delayMillis) {
        this.uiHandler.postDelayed(r, delayMillis);
    }

    @Override // com.garvara.component.app.IBaseActivity
    @Public
    public final boolean isMainThread() {
        return this.mainThread == Thread.currentThread();
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    @Override // com.garvara.component.app.IBaseActivity
    public void onUpdate(ConfigChangedEvent event) {
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Finishes directly instead of running the superclass back handling.
        finish();
    }

    @Override // android.app.Activity
    public Intent getIntent() {
        // A new wrapper is built on each call, so two calls never return the same object.
        return new SafeIntent(super.getIntent());
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
    }
}
