/*
 * Base for tracers that keep debug dump files in a subdirectory of the external cache directory
 * and delete expired ones each time a new dump file path is requested. Setting a non-null reporter
 * passes a ReportTask to runOnTraceThread. The static report step runs under the shared lock,
 * lists files accepted by an UnreportedFileFilter built from the last report time, and stores a
 * new time in default shared preferences under a key derived from the tracer name.
 */
package com.garvara.component.debug;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garvara.component.utils.FileUtils;
import com.garvara.component.utils.StorageUtils;

import java.io.File;

/**
 * Tracer帮助类
 */
public abstract class BaseTracer extends Tracer {
    /*package*/ final Context context;
    /*package*/ final String name;
    /*package*/ final Object lock = new Object();

    /**
     * Subdirectory name placed under "debug" in the cache directory.
     */
    private final String subDir;
    /**
     * Lifetime in milliseconds; a negative value makes createDumpFile pass a null filter to
     * FileUtils.delete.
     */
    private long dumpTtl;
    /**
     * Volatile so the unlocked first check in setReporter sees the latest value.
     */
    private volatile Reporter reporter;

    /**
     * 将上次上报之后的调试文件交给回调处理，处理成功后记录本次上报时间
     */
    static void report(BaseTracer tracer, Reporter reporter) {
        synchronized (tracer.lock) {
            String dumpDir = tracer.getDumpDir();
            if (dumpDir != null) {
                String key = tracer.name + ":report_timestamp";
                // Read before listing, so this is the time saved as the new last report time.
                long currentTimeMillis = System.currentTimeMillis();
                long lastReportTime = PreferenceManager.getDefaultSharedPreferences(tracer.context).getLong(key, 0L);
                File[] files = new File(dumpDir).listFiles(new UnreportedFileFilter(tracer, lastReportTime));
                // With no matching files the condition is true and the timestamp still advances;
                // with files it advances only when onReport returns true.
                if (files != null && files.length > 0 ? reporter.onReport(files) : true) {
                    PreferenceManager.getDefaultSharedPreferences(tracer.context).edit().putLong(key, currentTimeMillis)
                            .commit();
                }
            }
        }
    }

    public BaseTracer(Context context, String name, String dumpPath) {
        // Keeps the application context, which outlives any single screen.
        this.context = context.getApplicationContext();
        this.name = name;
        this.subDir = dumpPath;
        // 调试包保留30天，其余保留3天
        this.dumpTtl = DebugConfig.isPackageDebuggable(this.context) ? 2592000000L : 259200000L;
    }

    /**
     * 获取调试文件存放路径
     *
     * @return 目标路径
     */
    public final String getDumpDir() {
        // May return null, in which case report does nothing and createDumpFile returns null.
        return StorageUtils.getExternalCacheDir(context, "debug" + File.separator + subDir, true);
    }

    /**
     * 设置调试文件的失效时间
     *
     * @param dumpTtl 失效时间(ms)
     */
    public final void setDumpTTL(long dumpTtl) {
        // Takes effect at the next createDumpFile call.
        this.dumpTtl = dumpTtl;
    }

    /**
     * 设置调试数据回调
     *
     * @param reporter 回调函数
     */
    public final void setReporter(final Reporter reporter) {
        // Double-checked so repeated calls with the same reporter neither lock nor schedule
        // another report; a null reporter is stored but schedules nothing.
        if (this.reporter != reporter) {
            synchronized (this) {
                if (this.reporter != reporter) {
                    this.reporter = reporter;
                    if (reporter != null) {
                        runOnTraceThread(new ReportTask(this, reporter));
                    }
                }
            }
        }
    }

    /**
     * 根据当前最新配置返回调试文件
     *
     * @param fileName 文件名
     * @return 相应的调试文件
     */
    protected final File createDumpFile(String fileName) {
        String dumpDirPath = getDumpDir();
        if (dumpDirPath != null) {
            File dumpDir = new File(dumpDirPath);
            // 删除过期文件
            FileUtils.delete(dumpDir, dumpTtl >= 0 ? new ExpiredFileFilter(this, System.currentTimeMillis(), dumpTtl) : null);
            // 创建存储目录
            FileUtils.mkdirs(dumpDir);
            // Only the path is built here; the file itself is not created.
            return new File(dumpDir, fileName);
        } else {
            return null;
        }
    }

    /**
     * 堆栈数据回调接口
     */
    public interface Reporter {
        /**
         * 处理调试文件
         *
         * @param files 调试的存储文件
         * @return 处理是否成功
         */
        public boolean onReport(File[] files);
    }
}
