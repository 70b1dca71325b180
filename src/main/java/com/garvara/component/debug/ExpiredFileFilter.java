/*
 * Judges every file against one captured now. With ttl 1000 and now 5000, a file modified at 3900
 * (age 1100) passes, while one modified at 4000 (age exactly 1000) does not.
 */
package com.garvara.component.debug;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files last modified longer than ttl ago.
 */
final class ExpiredFileFilter implements FileFilter {
    final BaseTracer tracer;
    final long now;
    final long ttl;

    ExpiredFileFilter(BaseTracer tracer, long now, long ttl) {
        this.tracer = tracer;
        this.now = now;
        this.ttl = ttl;
    }

    @Override
    public final boolean accept(File file) {
        return now - file.lastModified() > ttl;
    }
}
