/*
 * Keeps one started TaskHandlerThread per name in a static map, replacing a cached one once it is
 * no longer alive. Priority comes from the name. The Looper and Handler helpers go through the
 * same lookup, so every caller using a given name shares that thread.
 */
package com.garvara.component.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public class HandlerThreadFactory {

	private static Map<String, TaskHandlerThread> threadMap = new HashMap<String, TaskHandlerThread>();

	/**
	 * Both overloads lock the class, so two callers asking for one name never start two threads.
	 */
	public static synchronized TaskHandlerThread getHandlerThread(String name) {
		TaskHandlerThread t = threadMap.get(name);
		// A missing or dead thread is replaced and its map entry overwritten.
		if(t == null || !t.isAlive()) {
			t = new TaskHandlerThread(name, getPriority(name));
			t.start();
			threadMap.put(name, t);
		}
		return t;
	}
	
	public static synchronized TaskHandlerThread getHandlerThread(String name, boolean isDaemon) {
		TaskHandlerThread t = threadMap.get(name);
		if(t == null || !t.isAlive()) {
			t = new TaskHandlerThread(name, getPriority(name));
			// The daemon flag applies only when a new thread is created; a live cached thread is
			// returned as it is.
			t.setDaemon(isDaemon);
			t.start();
			threadMap.put(name, t);
		}
		return t;
	}
	
	public static Looper getHandlerThreadLooper(String name) {
		return getHandlerThread(name).getLooper();
	}
	
	public static Handler getHandler(String name) {
		// Each call builds a new plain Handler rather than a BaseHandler, so messages sent through
		// it are not timed by HandlerMonitor.
		return new Handler(getHandlerThread(name).getLooper());
	}
	
	
	/**
	 * Names match case-insensitively, and unknown names get THREAD_PRIORITY_DEFAULT.
	 */
	private static int getPriority(String name) {
		// Only the BackGround and RealTime names change the default; the Normal branch keeps the
		// same value.
		int ret = Process.THREAD_PRIORITY_DEFAULT;

		if("ZNB_BackGround_HandlerThread".equalsIgnoreCase(name)) {
			ret = Process.THREAD_PRIORITY_BACKGROUND;
		}
		else if("ZNB_Normal_HandlerThread".equalsIgnoreCase(name)) {
			ret = Process.THREAD_PRIORITY_DEFAULT;
		}
		else if("ZNB_RealTime_HandlerThread".equalsIgnoreCase(name)) {
			ret = Process.THREAD_PRIORITY_FOREGROUND;
		}
		return ret;
	}
}
