/*
 * An Otto bus that always delivers on the main thread: it posts directly when already there,
 * otherwise it queues a BusPostTask on the main looper.
 */
package com.garvara.component.handler;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class MainThreadBus extends Bus{
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	@Override 
	public void post(Object event){
		// A thread with no looper gets null from myLooper and so takes the queued path.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			super.post(event);
		}
		else {
			mainHandler.post(new BusPostTask(this, event));
		}
	}

}
