/*
 * Callbacks for a named service binder becoming available or being lost.
 */
package com.garvara.component.app;

import android.os.IBinder;

public interface ServiceConnection {

    void onServiceConnected(String name, IBinder service);

    void onServiceDisconnected(String name);

}
