/*
 * Calls refresh on the shared DeviceDash; as a service step it may run several times per process.
 */
package com.garvara.initialize;

import com.garvara.component.utils.monitor.device.DeviceDash;

/**
 * Reads the device facts that the device registration sends.
 */
final class DeviceStep implements Runnable {
    @Override
    public void run() {
        DeviceDash.getInstance().refresh();
    }
}
