/*
 * Calls DataManager.init with the global context, which opens all three databases and replaces any
 * earlier instance.
 */
package com.garvara.initialize;

import com.garvara.component.Global;
import com.garvara.manager.DataManager;

/**
 * Opens the local databases before the splash reads the stored user.
 */
final class DatabaseStep implements Runnable {
    @Override
    public void run() {
        DataManager.init(Global.getContext());
    }
}
