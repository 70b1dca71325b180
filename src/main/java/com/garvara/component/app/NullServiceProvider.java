/*
 * Fallback provider that always yields null; LocalServiceManager caches it for class names whose
 * provider cannot be loaded.
 */
package com.garvara.component.app;

import android.content.Context;
import android.os.IBinder;

final class NullServiceProvider implements ServiceProvider<IBinder> {
    @Override
    public IBinder get(Context context) {
        return null;
    }
}
