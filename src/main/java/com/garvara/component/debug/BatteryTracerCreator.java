/*
 * Singleton factory that builds the BatteryTracer from the Context given to the first get, passing
 * the constant byte 0 to its constructor.
 */
package com.garvara.component.debug;

import android.content.Context;

import com.garvara.component.utils.Singleton;

final class BatteryTracerCreator extends Singleton<BatteryTracer, Context> {
    @Override
    protected BatteryTracer create(Context context) {
        return new BatteryTracer(context, (byte) 0);
    }
}
