/*
 * Carries a monitor and its predicate to a BatteryTracer and puts them into the tracer's monitors
 * only when run. The change therefore happens on whichever thread runs the task, not the one that
 * built it.
 */
package com.garvara.component.debug;

final class AddMonitorTask implements Runnable {
    final BatteryTracer tracer;
    final Tracer.Monitor<BatteryTracer.BatteryItem> monitor;
    final Tracer.Predicate<BatteryTracer.BatteryItem> predicate;

    AddMonitorTask(BatteryTracer tracer, Tracer.Monitor<BatteryTracer.BatteryItem> monitor,
            Tracer.Predicate<BatteryTracer.BatteryItem> predicate) {
        this.tracer = tracer;
        this.monitor = monitor;
        this.predicate = predicate;
    }

    @Override
    public final void run() {
        tracer.monitors.put(monitor, predicate);
    }
}
