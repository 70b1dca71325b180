package com.garvara.component.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public  class BaseHandler extends Handler{
	
	/**
	 * Only the three-argument constructor sets this; otherwise getCallbackEx returns null.
	 */
	private Callback callback;
	
	public BaseHandler(){
		super();
	}

	public BaseHandler(Looper looper){
		super(looper);
	}
	
	public BaseHandler(Looper looper, Handler.Callback callback){
		super(looper, callback);
		this.callback = callback;
	}
	
	/**
	 * Each handled message is timed and handed to HandlerMonitor, which records it in debuggable
	 * builds.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		long start = System.currentTimeMillis();
		super.dispatchMessage(msg);
		HandlerMonitor.getInstacne().checkMessage(start, System.currentTimeMillis(), this, msg, false);
	}

	public Callback getCallbackEx(){
		return this.callback;
	}
	
}
