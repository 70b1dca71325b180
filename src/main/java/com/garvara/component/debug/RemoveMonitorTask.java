/*
 * Counterpart of AddMonitorTask: it holds a monitor and takes it out of the BatteryTracer's
 * monitors only when run, on the thread that runs the task.
 */
package com.garvara.component.debug;

final class RemoveMonitorTask implements Runnable {
    final BatteryTracer tracer;
    final Tracer.Monitor<BatteryTracer.BatteryItem> monitor;

    RemoveMonitorTask(BatteryTracer tracer, Tracer.Monitor<BatteryTracer.BatteryItem> monitor) {
        this.tracer = tracer;
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        tracer.monitors.remove(monitor);
    }
}
