/*
 * Defers one report: when run, it hands the tracer and reporter to BaseTracer.report on whichever
 * thread executes the task.
 */
package com.garvara.component.debug;

final class ReportTask implements Runnable {
    final BaseTracer tracer;
    final BaseTracer.Reporter reporter;

    ReportTask(BaseTracer tracer, BaseTracer.Reporter reporter) {
        this.tracer = tracer;
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        BaseTracer.report(tracer, reporter);
    }
}
