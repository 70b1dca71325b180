package com.garvara.component.debug;

import android.content.Context;

import com.garvara.component.utils.Singleton;

/**
 * Singleton factory that builds the OOMTracer from the Context given to the first get, passing the
 * byte 0.
 */
final class OOMTracerFactory extends Singleton<OOMTracer, Context> {
    @Override
    protected OOMTracer create(Context context) {
        return new OOMTracer(context, (byte) 0);
    }
}
