/*
 * Static access to private SharedPreferences files by name; no instance is ever made.
 */
package com.garvara.component.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's named preference files ("g" global, "f" feedback draft, "n" notifications).
 */
public final class PreferenceManager {

    private PreferenceManager() {
    }

    public static SharedPreferences getGlobalPreference(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
