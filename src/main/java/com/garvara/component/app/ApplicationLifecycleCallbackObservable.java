/*
 * Contract for a source of foreground and background transitions. Its ApplicationCallbacks extends
 * the manager's interface with the same two methods, so an implementation can also be passed to
 * ApplicationManager.
 */
package com.garvara.component.app;

import android.app.Application;

public interface ApplicationLifecycleCallbackObservable {

    public interface ApplicationCallbacks extends ApplicationManager.ApplicationCallbacks {
        void onApplicationEnterBackground(Application application);

        void onApplicationEnterForeground(Application application);
    }

    void registerApplicationCallbacks(ApplicationCallbacks applicationCallbacks);

    void unregisterApplicationCallbacks(ApplicationCallbacks applicationCallbacks);
}
