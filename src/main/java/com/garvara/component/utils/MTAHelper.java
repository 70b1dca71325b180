/*
 * Sends usage events to the MTA statistics service through StatService. One instance is made
 * lazily by the Singleton holder and shared. The event and page methods pass
 * Global.getApplication() as the context, so it must be set before the first report; onResume and
 * onPause take the Activity itself.
 */
package com.garvara.component.utils;

import android.app.Activity;

import com.garvara.component.Global;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Reports clicks and page views to MTA (com.tencent.stat).
 */
public final class MTAHelper {

    /**
     * create ignores its parameter, and getInstance always passes null.
     */
    private static final Singleton<MTAHelper, Void> singleton = new Singleton<MTAHelper, Void>() {
        @Override
        protected MTAHelper create(Void param) {
            return new MTAHelper();
        }
    };

    public static MTAHelper getInstance() {
        return singleton.get(null);
    }

    private MTAHelper() {
    }

    public void reportClick(String event) {
        StatService.trackCustomEvent(Global.getApplication(), event);
    }

    public void reportClick(String event, Properties properties) {
        StatService.trackCustomKVEvent(Global.getApplication(), event, properties);
    }

    public void reportTimeKVEvent(String event, Properties properties, int millis) {
        // StatService takes the duration before the event name, the reverse of this method's
        // parameter order.
        StatService.trackCustomKVTimeIntervalEvent(Global.getApplication(), millis, event, properties);
    }

    public void onResume(Activity activity) {
        StatService.onResume(activity);
    }

    public void onPause(Activity activity) {
        StatService.onPause(activity);
    }

    /**
     * Begin and end calls are paired by the same page name.
     */
    public void trackBeginPage(String page) {
        StatService.trackBeginPage(Global.getApplication(), page);
    }

    public void trackEndPage(String page) {
        StatService.trackEndPage(Global.getApplication(), page);
    }
}
