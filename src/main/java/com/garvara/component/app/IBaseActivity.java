/*
 * Contract for base activities: posting work to the UI thread, checking the current thread and
 * receiving configuration change events.
 */
package com.garvara.component.app;

import com.garvara.component.event.ConfigChangedEvent;
import com.garvara.ext.annotation.Public;

public interface IBaseActivity {

    @Public
    void postToUiThread(Runnable runnable);

    @Public
    void postToUiThreadDelayed(Runnable runnable, long delayMillis);

    /**
     * 是否运行在主线程
     */
    @Public
    boolean isMainThread();


    @Public
    void onUpdate(ConfigChangedEvent event);

}
