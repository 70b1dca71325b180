package com.garvara.component.debug;

import android.content.Context;
import android.os.Debug;
import android.view.InflateException;

import com.garvara.component.utils.DateUtils;
import com.garvara.component.utils.FileUtils;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.Singleton;

import java.io.File;

/**
 * OOMTracer dumps heap data when an OOM is traced.
 *
 */

public final class OOMTracer extends BaseTracer {
    private static final Singleton<OOMTracer, Context> singleton = new OOMTracerFactory();

    // package-private entry point for the singleton factory
    OOMTracer(Context context, byte unused) {
        this(context);
    }

    private OOMTracer(Context context) {
        super(context, "OOMUtils", "oom");
        // Non-debuggable builds keep dumps for 1 day (86,400,000 ms); debuggable builds keep them
        // for 3 days (259,200,000 ms).
        setDumpTTL(!DebugConfig.isPackageDebuggable(context) ?
                1 * 24 * 60 * 60 * 1000L : 3 * 24 * 60 * 60 * 1000L);
    }

    /**
     * dump the heap if the exception is {@code OutOfMemoryError} or {@code InflateException}.
     */
    public final boolean trace(Throwable throwable) {
        return dumpHeap(throwable);
    }

    private boolean dumpHeap(Throwable throwable) {
        if (throwable == null || !isOOM(throwable)) {
            return false;
        }

        // The dump runs right after an OOM, so it may fail again; any Throwable is logged and
        // never rethrown.
        try {
            // determine the file location
            File outputFile = createDumpFile(DateUtils.getDate() + "#"
                    + throwable.getClass().getSimpleName() + ".hprof");
            // The dump is skipped when no file location is given or its parent directory cannot be
            // created.
            if (outputFile != null
                    && FileUtils.mkdirs(outputFile.getParentFile())) {
                // dump the hprof data to the file
                Debug.dumpHprofData(outputFile.getAbsolutePath());
            }
        } catch (Throwable t) {
            // do not take the risk, always handle the throwable
            LogUtil.w("OOMUtils", "fail to dump hprof", t);
        }

        // Returns true for every OOM-type throwable, even when no dump file was written or the
        // dump failed; false only for null or other types.
        return true;
    }

    /**
     * check whether throwable is an OOM exception or not
     */
    public static boolean isOOM(Throwable throwable) {
        // InflateException counts as OOM here, not only OutOfMemoryError.
        return throwable != null
                && (throwable instanceof OutOfMemoryError || throwable instanceof InflateException);
    }

    /**
     * get the OOMTracer instance.
     */
    public static OOMTracer getInstance(Context context) {
        return singleton.get(context);
    }
}
