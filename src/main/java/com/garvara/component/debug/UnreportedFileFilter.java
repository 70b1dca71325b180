/*
 * Accepts only regular files, so directories are skipped whatever their time. A file modified
 * exactly at lastReportTime counts as reported, because the test is strictly greater.
 */
package com.garvara.component.debug;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files modified after the last report.
 */
final class UnreportedFileFilter implements FileFilter {
    final BaseTracer tracer;
    final long lastReportTime;

    UnreportedFileFilter(BaseTracer tracer, long lastReportTime) {
        this.tracer = tracer;
        this.lastReportTime = lastReportTime;
    }

    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.lastModified() > lastReportTime;
    }
}
