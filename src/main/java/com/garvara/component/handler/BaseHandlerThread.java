/*
 * A HandlerThread subclass that passes its name and optional priority straight to the platform
 * constructors.
 */
package com.garvara.component.handler;

import android.os.HandlerThread;

public  class BaseHandlerThread extends HandlerThread{


	public BaseHandlerThread(String name) {
		super(name);
	}
	
	public BaseHandlerThread(String name, int priority) {
		super(name, priority);
	}

}
