package com.garvara.initialize;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garvara.component.Global;

/**
 * Sets up Fresco's image pipeline before the first image view is inflated.
 */
final class FrescoStep implements Runnable {
    @Override
    public void run() {
        Fresco.initialize(Global.getApplication());
    }
}
