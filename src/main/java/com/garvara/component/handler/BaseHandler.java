package com.garvara.component.handler;

import android.os.Handler;
import android.os.Looper;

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
	
	public Callback getCallbackEx(){
		return this.callback;
	}
	
}
