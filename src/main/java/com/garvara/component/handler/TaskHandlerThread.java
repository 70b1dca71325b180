/*
 * A HandlerThread that routes posted work through one BaseHandler on its own looper, so each task
 * is timed by HandlerMonitor. The handler is created on first use, and the synchronized methods
 * keep that creation to a single instance.
 */
package com.garvara.component.handler;

import android.os.Handler;

public class TaskHandlerThread extends BaseHandlerThread {
	/**
	 * Built lazily by whichever of the four methods runs first, then reused by all.
	 */
	private BaseHandler handler = null;
	
	public TaskHandlerThread(String name) {
		super(name);
	}
	
	public TaskHandlerThread(String name, int priority) {
		super(name, priority);
	}

	public synchronized void post(Runnable runnable) {
		if(handler == null) {
			handler = new BaseHandler(getLooper());
		}
		handler.post(runnable);
	}
	
	public synchronized void postDelay(Runnable runnable, long delayMillis) {
		if(handler == null) {
			handler = new BaseHandler(getLooper());
		}
		handler.postDelayed(runnable, delayMillis);
	}
	
	public synchronized Handler getHandler() {
		if(handler == null) {
			handler = new BaseHandler(getLooper());
		}
		return handler;
	}
	
	public synchronized void removeCallbacks(Runnable runnable) {
		if(handler == null) {
			handler = new BaseHandler(getLooper());
		}
		// On a newly created handler there is nothing queued, so this removes nothing.
		handler.removeCallbacks(runnable);
	}
}
