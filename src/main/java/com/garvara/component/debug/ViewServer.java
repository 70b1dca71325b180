package com.garvara.component.debug;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * Debug builds register their windows here by name so the view hierarchy of each can be looked
 * up; a window is dropped when its activity goes.
 */
public class ViewServer {

    private static ViewServer server;

    private final HashMap<View, String> windows = new HashMap<>();

    public static synchronized ViewServer get(Context context) {
        if (server == null) {
            server = new ViewServer();
        }
        return server;
    }

    private ViewServer() {
    }

    public void addWindow(View view, String name) {
        synchronized (windows) {
            windows.put(view.getRootView(), name);
        }
    }

    public void removeWindow(View view) {
        synchronized (windows) {
            windows.remove(view.getRootView());
        }
    }
}
