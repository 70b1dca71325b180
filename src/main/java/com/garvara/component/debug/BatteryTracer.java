/*
 * Periodically collects the system battery statistics, parses their comma-separated lines into one
 * BatteryItem per uid, and reports items that pass configurable predicates to a debug toast, to
 * logcat, to a daily dump file and to registered monitors. A successful install stores the stats
 * flag and queues message 0 on a handler bound to the trace looper. Each handled message calls
 * collectStats, reports the results, and then calls scheduleNextDump to queue the next run. The
 * installed flag, the interval, the three-slot predicates array and the monitors map are shared
 * between the public API and that handler. The dump methods run the same collection synchronously
 * on the caller's thread, whether or not the tracer is installed.
 */
package com.garvara.component.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;
import android.util.StringBuilderPrinter;
import android.widget.Toast;

import com.garvara.component.utils.DateUtils;
import com.garvara.component.utils.IOUtils;
import com.garvara.component.utils.PrimitiveUtils;
import com.garvara.component.utils.Singleton;
import com.garvara.component.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 电池跟踪器。
 * <p>
 * 需要dump权限
 *
 */
public final class BatteryTracer extends BaseTracer {
    /**
     * Unit names for formatBytes, indexed by how many times the value was divided by 1024; GB is
     * the largest, so bigger values are scaled back into GB.
     */
    private static final String[] UNITS = new String[] {"Bytes", "KB", "MB", "GB"};
    /**
     * Orders the items in collectStats after a successful dump, so every report lists items in
     * this order.
     */
    private static final Comparator<BatteryItem> ITEM_COMPARATOR = new BatteryItemComparator();
    /**
     * Holder used by getInstance, which delegates to INSTANCE.get(context) for the tracer.
     */
    private static final Singleton<BatteryTracer, Context> INSTANCE = new BatteryTracerCreator();

    /**
     * Carries only message 0, the periodic dump; uninstall and scheduleNextDump check and remove
     * that message id.
     */
    private final TracerHandler handler = new TracerHandler();
    /**
     * Set by the first successful install and cleared by uninstall; scheduleNextDump queues
     * nothing while it is false, which ends the periodic loop.
     */
    private final AtomicBoolean installed = new AtomicBoolean(false);
    /**
     * Delay in milliseconds between the end of one periodic dump and the start of the next. It is
     * read each time a message is queued, so setInterval does not change a message that is already
     * waiting.
     */
    private long interval = 30 * 1000;
    /**
     * Captured on the first successful install and passed to collectStats on every periodic dump.
     */
    private boolean withStats;
    /**
     * Slot 0 filters toast prompts, slot 1 filters logcat output and slot 2 filters file storage;
     * the constructor fills all three and setPredicate replaces one, so handleMessage can test
     * them without null checks.
     */
    @SuppressWarnings("unchecked")
    private final Tracer.Predicate<BatteryItem>[] predicates = new Tracer.Predicate[3];
    /**
     * 注册的电池跟踪监视器
     */
    final HashMap<Tracer.Monitor<BatteryItem>, Tracer.Predicate<BatteryItem>> monitors = new HashMap<>();

    /**
     * 耗电统计项
     */
    public static final class BatteryStats {
        /**
         * 电量统计项
         */
        public final List<BatteryItem> items = new ArrayList<>();
        /**
         * 以uid为key的统计项组映射
         */
        public final Map<Integer, BatteryItem> itemsByUid = new HashMap<>();
        /**
         * summary中记录的总耗电量
         */
        public float totalPower;
        /**
         * summary中记录的参考耗电量
         */
        public float referencePower;

        BatteryStats() {
        }

        /**
         * Example: totalPower 120.5 and referencePower 100 give "Power: 120.5mAh, 100.0mAh".
         */
        final String summary() {
            StringBuilder sb = new StringBuilder(32);
            sb.append("Power: ").append(totalPower).append("mAh, ").append(referencePower).append("mAh");
            return sb.toString();
        }

        @Override
        public final String toString() {
            // Items appear in list order, which is the comparator order only after a successful
            // collectStats.
            StringBuilder sb = new StringBuilder(1024);
            sb.append(summary()).append('\n');
            sb.append('\n');
            for (BatteryItem item : items) {
                sb.append(item.toString()).append('\n');
            }
            return sb.toString();
        }
    }

    /**
     * Batterystats报告中每一项的统计信息
     */
    public static final class BatteryItem {
        /**
         * 对应的应用UID
         */
        public final int uid;
        /**
         * 与UID对应的包名
         */
        public final String packageName;
        /**
         * 该UID消耗的电量，单位mAh
         */
        public float powerDrained;
        /**
         * 占总耗电量的比例
         */
        public float drainRatio;
        /**
         * 总处理器时间，单位毫秒
         */
        public long cpuTime;
        /**
         * 位于前台的处理器时间，单位毫秒
         */
        public long cpuForegroundTime;
        /**
         * 通过移动网络接收的总字节数
         */
        public long mobileRxBytes;
        /**
         * 通过移动网络发送的总字节数
         */
        public long mobileTxBytes;
        /**
         * 通过WiFi接收的总字节数
         */
        public long wifiRxBytes;
        /**
         * 通过WiFi发送的总字节数
         */
        public long wifiTxBytes;
        /**
         * 唤醒设备的次数
         */
        public int wakeups;
        /**
         * 保持唤醒状态的总时间
         */
        public long wakeLockTime;
        /**
         * 保持唤醒状态的总次数
         */
        public int wakeLockCount;
        /**
         * 该UID下的所有包
         */
        public final List<PackageItem> packages;
        /**
         * 该UID下的所有进程名
         */
        public final List<String> processes;
        /**
         * 该UID下的所有保持唤醒锁
         */
        public final List<WakeLockItem> wakeLocks;

        BatteryItem(int uid, String name) {
            this.uid = uid;
            this.packageName = name;
            packages = new ArrayList<>();
            processes = new ArrayList<>();
            wakeLocks = new ArrayList<>();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(128);
            sb.append(uid).append(" (").append(packageName).append("):\n");
            // The ratio is printed as a percentage with two decimals, so 0.2534 prints as 25.34%.
            sb.append('\t').append("Power drained: ").append(powerDrained).append("mAh (")
                    .append(String.format(Locale.getDefault(), "%.2f%%", drainRatio * 100)).append(')').append('\n');
            sb.append('\t').append("CPU time: ").append(formatDuration(cpuTime)).append('\n');
            sb.append('\t').append("CPU foreground time: ").append(formatDuration(cpuForegroundTime)).append('\n');
            // Mobile and WiFi traffic are combined here, even though they are stored separately.
            sb.append('\t').append("Bytes received: ").append(formatBytes(mobileRxBytes + wifiRxBytes)).append('\n');
            sb.append('\t').append("Bytes sent: ").append(formatBytes(mobileTxBytes + wifiTxBytes)).append('\n');
            sb.append('\t').append("Wakeups: ").append(wakeups).append('\n');
            sb.append('\t').append("Wake lock: ").append(formatDuration(wakeLockTime)).append(" (")
                    .append(wakeLockCount).append(')').append('\n');
            // Each wake lock goes on its own line with two tabs, under the uid's totals.
            for (WakeLockItem wakeLock : wakeLocks) {
                sb.append("\t\t").append(wakeLock.toString()).append('\n');
            }
            if (!packages.isEmpty()) {
                sb.append('\t').append("Packages: ");
                int index = 0;
                // A package's label is used when it is non-empty; otherwise its package name is
                // shown, for example when the label lookup in parseUid failed.
                for (PackageItem pkg : packages) {
                    sb.append(index++ == 0 ? "" : ", ")
                            .append(!TextUtils.isEmpty(pkg.label) ? pkg.label : pkg.packageName);
                }
                sb.append('\n');
            }
            if (!processes.isEmpty()) {
                sb.append('\t').append("Processes: ");
                int index = 0;
                for (String process : processes) {
                    sb.append(index++ == 0 ? "" : ", ").append(process);
                }
                sb.append('\n');
            }
            return sb.toString();
        }
    }

    /**
     * Batterystats报告中涉及的应用包统计项
     *
     * 注意，每个UID下可能包括多个包
     */
    public static final class PackageItem {
        /**
         * 包名，不会为空
         */
        public final String packageName;
        /**
         * 包名可能关联的应用标签
         */
        public String label;

        PackageItem(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Batterystats报告中应用程序持有的保持唤醒锁统计项
     */
    public static final class WakeLockItem {
        /**
         * WakeLock的名称
         */
        public final String name;
        /**
         * 完整wake lock所占的总时间，单位毫秒
         */
        public long fullTime;
        /**
         * 完整wake lock的数量
         */
        public int fullCount;
        /**
         * 部分wake lock所占的总时间，单位毫秒
         */
        public long partialTime;
        /**
         * 部分wake lock的数量
         */
        public int partialCount;
        /**
         * 窗口wake lock所占的总时间，单位毫秒
         */
        public long windowTime;
        /**
         * 窗口wake lock的数量
         */
        public int windowCount;

        WakeLockItem(String name) {
            this.name = name;
        }

        /**
         * collectStats adds this sum of full, partial and window time into the owning item's
         * wakeLockTime.
         */
        public final long totalTime() {
            return fullTime + partialTime + windowTime;
        }

        public final int totalCount() {
            return fullCount + partialCount + windowCount;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(64);
            sb.append(name).append(": full ").append(formatDuration(fullTime)).append(" (").append(fullCount).append(')')
                    .append(", partial ").append(formatDuration(partialTime)).append(" (").append(partialCount).append(')')
                    .append(", window ").append(formatDuration(windowTime)).append(" (").append(windowCount).append(')');
            return sb.toString();
        }
    }

    /**
     * 只有走耗电大于指定值的电池统计项
     */
    public static class BatteryPredicate implements Tracer.Predicate<BatteryItem> {
        /**
         * -1 matches any uid; any other value matches only that uid.
         */
        final int uid;
        /**
         * Defaults to 0, so before drainedRatio is called, the ratio check accepts every item
         * whose drainRatio is not negative.
         */
        float minDrainRatio;
        public BatteryPredicate() {
            this(-1);
        }
        public BatteryPredicate(int uid) {
            this.uid = uid;
        }

        /**
         * 走耗电比例大于百分之X
         *
         * @param ratio 走耗电比例的百分比，取值[0, 1]
         */
        public BatteryPredicate drainedRatio(float ratio) {
            // The value is stored without a range check and compared with item.drainRatio, which
            // collectStats computes as a fraction, so 0.2 means 20 percent.
            minDrainRatio = ratio;
            return this;
        }

        @Override
        public boolean test(BatteryItem item) {
            // Example: with uid 10050 and ratio 0.2, an item of uid 10050 with drainRatio 0.25
            // passes, while one with 0.19 or with another uid fails.
            return (uid == -1 || uid == item.uid) && minDrainRatio <= item.drainRatio;
        }
    }

    /**
     * Splits milliseconds into hours, minutes, seconds and a millisecond remainder, and prints
     * from the largest non-zero unit down. Example: 3723456 gives millis 456, seconds 3723, hours
     * 1, which leaves 123 seconds, minutes 2 and seconds 3, so the result is "1h2m3s456ms". Lower
     * zero units are still printed, as in 3600000 giving "1h0m0s0ms".
     */
    static String formatDuration(long duration) {
        long millis = duration % 1000;
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            seconds -= hours * 3600;
        }
        long minutes = seconds / 60;
        if (minutes > 0) {
            seconds -= minutes * 60;
        }
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%dh%dm%ds%dms", hours, minutes, seconds, millis);
        } else if (minutes > 0) {
            return String.format(Locale.getDefault(), "%dm%ds%dms", minutes, seconds, millis);
        } else if (seconds > 0) {
            return String.format(Locale.getDefault(), "%ds%dms", seconds, millis);
        }
        return String.format(Locale.getDefault(), "%dms", millis);
    }

    /**
     * Divides by 1024 while the quotient stays above 1. Example: 1536 gives 1.5 at index 1, then
     * about 0.0015 stops the loop, so the result is "1.500KB". Exactly 1024 gives a quotient of 1,
     * which is not above 1, so it prints "1024.000Bytes". The decimal separator follows the
     * default locale.
     */
    static String formatBytes(long value) {
        double result = value;
        double next = result;
        int index = 0;
        while ((next = next / 1024) > 1) {
            index++;
            result = next;
        }
        // Runs only when the index passed GB. Example: 2 * 1024^4 reaches index 4 with value 2,
        // and one pass here gives 2048 at index 3, so the result is "2048.000GB".
        for (int i = index - (UNITS.length - 1); i > 0; i--) {
            result *= 1024;
            index--;
        }
        return String.format(Locale.getDefault(), "%.3f" + UNITS[index], result);
    }

    /**
     * Package-visible entry to the private constructor; the byte is ignored.
     */
    BatteryTracer(Context context, byte unused) {
        this(context);
    }

    /**
     * 创建电量跟踪器实例
     *
     */
    private BatteryTracer(Context context) {
        super(context, "BatteryTracer", "battery");
        // The app's own uid, so by default each output reports only this app's item, and only when
        // it drains at least 20 percent of the total.
        int uid = context.getApplicationInfo().uid;
        predicates[0] = new BatteryPredicate(uid).drainedRatio(0.2f);  // 走耗电比例大于20%才提示
        predicates[1] = new BatteryPredicate(uid).drainedRatio(0.2f);  // 走耗电比例大于20%才打印日志
        predicates[2] = new BatteryPredicate(uid).drainedRatio(0.2f);  // 走耗电比例大于20%才存储
    }

    /**
     * 安装电量跟踪器，默认间隔30秒跟踪一次。
     *
     * @return 权限赋予成功返回true，否则返回false
     */
    public final boolean install() {
        return install(false);
    }

    /**
     * 安装电量跟踪器
     *
     * @param withStats 是否展示统计数据
     * @return 权限赋予成功返回true，否则返回false
     */
    public final boolean install(boolean withStats) {
        // Returns false whenever the permission grant fails, even if the tracer is already
        // installed. Repeat calls after a successful install return true but neither queue another
        // message nor change withStats.
        boolean result = true;
        if (!DumpHelper.grantDumpPermission(context, withStats)) {
            result = false;
        } else if (!installed.getAndSet(true)) {
            this.withStats = withStats;
            scheduleNextDump();
        }
        return result;
    }

    /**
     * 卸载电量跟踪器
     */
    public final synchronized void uninstall() {
        // Synchronized with scheduleNextDump, so a dump finishing at the same moment either sees
        // the cleared flag or has its newly queued message removed here.
        if (installed.getAndSet(false)) {
            handler.removeMessages(0);
        }
    }

    /**
     * Arguments are checked on the caller's thread, but the monitors map is changed only by a task
     * passed to runOnTraceThread.
     */
    public final void addMonitor(Tracer.Monitor<BatteryItem> monitor, Tracer.Predicate<BatteryItem> predicate) {
        if (monitor == null || predicate == null) {
            throw new IllegalArgumentException("Monitor and predicate both can NOT be null.");
        }
        runOnTraceThread(new AddMonitorTask(this, monitor, predicate));
    }

    public final void removeMonitor(Tracer.Monitor<BatteryItem> monitor) {
        if (monitor == null) {
            throw new IllegalArgumentException("Monitor can NOT be null.");
        }
        runOnTraceThread(new RemoveMonitorTask(this, monitor));
    }

    /**
     * No validation; the new value applies from the next time a message is queued.
     */
    public final void setInterval(long interval) {
        this.interval = interval;
    }

    @SuppressWarnings("unchecked")
    public final void setPredicate(int type, Tracer.Predicate<BatteryItem> predicate) {
        if (type < 0 || type >= predicates.length) {
            throw new RuntimeException("Invalid type " + type);
        }
        if (predicate == null) {
            throw new IllegalArgumentException("Predicate can NOT be null.");
        }
        predicates[type] = predicate;
    }

    /**
     * 获取指定过滤条件下当前的电量统计信息
     *
     * @param predicate 过滤器
     * @return 指定过滤条件下电量统计信息字符串
     */
    public final String dump(Tracer.Predicate<BatteryItem> predicate) {
        return dump(predicate, false);
    }

    /**
     * 获取指定过滤条件下当前的电量统计信息字符串
     *
     * @param predicate 过滤器
     * @param withStats 是否展示统计数据
     * @return 指定过滤条件下电量统计信息字符串
     */
    public final String dump(Tracer.Predicate<BatteryItem> predicate, boolean withStats) {
        StringBuilder sb = new StringBuilder();
        dump(predicate, new StringBuilderPrinter(sb), withStats);
        return sb.toString();
    }

    /**
     * 以Printer形式获取指定过滤条件下当前的电量统计信息
     *
     * @param predicate 过滤器
     * @param printer 打印器
     */
    public final void dump(Tracer.Predicate<BatteryItem> predicate, Printer printer) {
        dump(predicate, printer, false);
    }

    /**
     * 以Printer形式获取指定过滤条件下当前的电量统计信息
     *
     * @param predicate 过滤器
     * @param printer 打印器
     * @param withStats 是否展示统计数据
     */
    public final void dump(Tracer.Predicate<BatteryItem> predicate, Printer printer, boolean withStats) {
        // Collects fresh stats on the calling thread every time. A null predicate prints every
        // item, and the summary is always printed, even when collection failed and the totals
        // stayed at zero.
        BatteryStats stats = collectStats(withStats);
        printer.println(stats.summary());
        printer.println("");
        for (BatteryItem item : stats.items) {
            if (predicate == null || predicate.test(item)) {
                printer.println(item.toString());
            }
        }
    }

    /**
     * The check and the send hold the same lock as uninstall, so they cannot interleave with its
     * flag reset and message removal.
     */
    private synchronized void scheduleNextDump() {
        // A dump still running at uninstall schedules no next one, and at most one dump is queued.
        if (installed.get() && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, interval);
        }
    }

    /**
     * Every call builds new items, so the wake-lock sums below are never added twice. When
     * dumpBattery returns false, items already parsed are returned unsorted, with drainRatio 0 and
     * no wake-lock totals.
     */
    private BatteryStats collectStats(boolean withStats) {
        BatteryStats result = new BatteryStats();
        if (DumpHelper.dumpBattery(context, new StatsLineParser(this, result), 1, withStats)) {
            for (BatteryItem item : result.items) {
                // Example: totalPower 200 and powerDrained 50 give 0.25. A total of zero, or the
                // -1 left by an unparseable summary, gives 0 for every item instead of dividing.
                item.drainRatio = result.totalPower <= 0 ? 0 : item.powerDrained / result.totalPower;
                for (WakeLockItem pwl : item.wakeLocks) {
                    item.wakeLockTime += pwl.totalTime();
                    item.wakeLockCount += pwl.totalCount();
                }
            }
            Collections.sort(result.items, ITEM_COMPARATOR);
        }
        return result;
    }

    /**
     * 解析一行统计输出：第2列为uid，第4列为统计类型，其余字段交给对应类型的解析方法
     */
    static void parseLine(BatteryTracer tracer, BatteryStats stats, String line) {
        // Example: "9,10050,l,pwi,x,12.5" gives uid 10050 from token 1 and type "pwi" from token
        // 3; parsePowerItem then skips "x" and adds 12.5. StringTokenizer merges consecutive
        // commas, so an empty column shifts every later index. A line with fewer than four tokens
        // changes nothing.
        if (!TextUtils.isEmpty(line)) {
            StringTokenizer tk = new StringTokenizer(line, ",\n\r");
            int index = 0, uid = 0;
            while (tk.hasMoreTokens()) {
                String next = tk.nextToken();
                switch (index++) {
                    case 1:
                        // An unparseable uid becomes -1, which matches no item, so every type
                        // except "uid" and "pws" is then ignored.
                        uid = PrimitiveUtils.parseInt(next, -1);
                        break;
                    case 3:
                        if ("uid".equals(next)) {
                            tracer.parseUid(stats, tk);
                        } else if ("pws".equals(next)) {
                            parsePowerStats(stats, tk);
                        } else if ("pwi".equals(next)) {
                            parsePowerItem(stats, uid, tk);
                        } else if ("apk".equals(next)) {
                            BatteryItem item = stats.itemsByUid.get(uid);
                            if (item != null && tk.hasMoreTokens()) {
                                // Keeps the largest value seen across this uid's "apk" lines
                                // instead of summing them.
                                item.wakeups = Math.max(item.wakeups, PrimitiveUtils.parseInt(tk.nextToken(), 0));
                            }
                        } else if ("pr".equals(next)) {
                            parseProcessRecord(stats, uid, tk);
                        } else if ("nt".equals(next)) {
                            parseNetTraffic(stats, uid, tk);
                        } else if ("wl".equals(next)) {
                            parseWakeLock(stats, uid, tk);
                        }
                        // Returns after the type token whatever the type is, so unknown types are
                        // skipped and later tokens are left to the type parser.
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads the uid from the first field and the package name from the second. Only these "uid"
     * lines create items; every other record type updates an existing item, so its uid line must
     * come first. Each line adds one PackageItem, so a package that is listed twice appears twice.
     */
    private void parseUid(BatteryStats stats, StringTokenizer tk) {
        int index = 0, uid = -1;
        String pkgName = null;
        while (tk.hasMoreTokens()) {
            String next = tk.nextToken();
            switch (index++) {
                case 0:
                    uid = PrimitiveUtils.parseInt(next, -1);
                    break;
                case 1:
                    pkgName = next;
                    break;
            }
            if (uid != -1 && !TextUtils.isEmpty(pkgName)) {
                BatteryItem item = stats.itemsByUid.get(uid);
                if (item == null) {
                    item = new BatteryItem(uid, context.getPackageManager().getNameForUid(uid));
                    stats.itemsByUid.put(uid, item);
                    stats.items.add(item);
                }
                PackageItem pkg = new PackageItem(pkgName);
                try {
                    // Any failure, such as a package that is not installed, is swallowed and
                    // leaves label null; BatteryItem.toString then shows the package name.
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 0);
                    CharSequence label = context.getPackageManager().getApplicationLabel(info);
                    pkg.label = label != null ? label.toString() : null;
                } catch (Throwable ignored) {
                }
                item.packages.add(pkg);
                // Leaves the while loop, not the switch, so tokens after the package name are not
                // read.
                break;
            }
        }
    }

    /**
     * Fields are the total, then the reference power; an unparseable total becomes -1, which
     * collectStats treats as no total.
     */
    static void parsePowerStats(BatteryStats stats, StringTokenizer tk) {
        int index = 0;
        while (tk.hasMoreTokens()) {
            String next = tk.nextToken();
            switch (index++) {
                case 0:
                    stats.totalPower = PrimitiveUtils.parseFloat(next, -1);
                    break;
                case 1:
                    stats.referencePower = PrimitiveUtils.parseFloat(next, -1);
                    return;
            }
        }
    }

    /**
     * The first field is skipped and the second is added, so several "pwi" lines for one uid add
     * up. Lines for a uid without an item are dropped.
     */
    static void parsePowerItem(BatteryStats stats, int uid, StringTokenizer tk) {
        BatteryItem item = stats.itemsByUid.get(uid);
        if (item != null) {
            int index = 0;
            while (tk.hasMoreTokens()) {
                String next = tk.nextToken();
                switch (index++) {
                    case 0:
                        // 跳过第一个字段
                        break;
                    case 1:
                        item.powerDrained += PrimitiveUtils.parseFloat(next, 0.0f);
                        return;
                }
            }
        }
    }

    /**
     * Example: fields "com.app", "1200", "300", "50" add the process name, add 1500 to cpuTime and
     * add 50 to cpuForegroundTime. A process name that appears on several lines is added again
     * each time.
     */
    static void parseProcessRecord(BatteryStats stats, int uid, StringTokenizer tk) {
        BatteryItem item = stats.itemsByUid.get(uid);
        if (item != null) {
            int index = 0;
            while (tk.hasMoreTokens()) {
                String next = tk.nextToken();
                switch (index++) {
                    case 0:
                        // 进程名
                        item.processes.add(next);
                        break;
                    case 1:
                        item.cpuTime += PrimitiveUtils.parseLong(next, 0);
                        break;
                    case 2:
                        item.cpuTime += PrimitiveUtils.parseLong(next, 0);
                        break;
                    case 3:
                        item.cpuForegroundTime += PrimitiveUtils.parseLong(next, 0);
                        return;
                }
            }
        }
    }

    /**
     * The four fields are mobile received, mobile sent, WiFi received and WiFi sent; each line
     * adds to the running totals.
     */
    static void parseNetTraffic(BatteryStats stats, int uid, StringTokenizer tk) {
        BatteryItem item = stats.itemsByUid.get(uid);
        if (item != null) {
            int index = 0;
            while (tk.hasMoreTokens()) {
                String next = tk.nextToken();
                switch (index++) {
                    case 0:
                        item.mobileRxBytes += PrimitiveUtils.parseLong(next, 0);
                        break;
                    case 1:
                        item.mobileTxBytes += PrimitiveUtils.parseLong(next, 0);
                        break;
                    case 2:
                        item.wifiRxBytes += PrimitiveUtils.parseLong(next, 0);
                        break;
                    case 3:
                        item.wifiTxBytes += PrimitiveUtils.parseLong(next, 0);
                        return;
                }
            }
        }
    }

    /**
     * Field 0 is the name, fields 1, 4 and 7 are full, partial and window time, fields 3, 6 and 9
     * are their counts, and fields 2, 5 and 8 are skipped. Each line makes a new WakeLockItem,
     * even for a repeated name. A line that ends early still adds the item, with the missing
     * values left at 0.
     */
    static void parseWakeLock(BatteryStats stats, int uid, StringTokenizer tk) {
        BatteryItem item = stats.itemsByUid.get(uid);
        if (item != null) {
            int index = 0;
            WakeLockItem packageWakeLockItem = null;
            while (tk.hasMoreTokens()) {
                String next = tk.nextToken();
                switch (index++) {
                    case 0:
                        // WakeLock名称
                        packageWakeLockItem = new WakeLockItem(next);
                        break;
                    case 1:
                        // full时间
                        assert packageWakeLockItem != null;
                        packageWakeLockItem.fullTime = PrimitiveUtils.parseLong(next, 0);
                        break;
                    case 2:
                        // 忽略
                        break;
                    case 3:
                        // full次数
                        assert packageWakeLockItem != null;
                        packageWakeLockItem.fullCount = PrimitiveUtils.parseInt(next, 0);
                        break;
                    case 4:
                        // partial时间
                        assert packageWakeLockItem != null;
                        packageWakeLockItem.partialTime = PrimitiveUtils.parseLong(next, 0);
                        break;
                    case 5:
                        // 忽略
                        break;
                    case 6:
                        // partial次数
                        assert packageWakeLockItem != null;
                        packageWakeLockItem.partialCount = PrimitiveUtils.parseInt(next, 0);
                        break;
                    case 7:
                        // window时间
                        assert packageWakeLockItem != null;
                        packageWakeLockItem.windowTime = PrimitiveUtils.parseLong(next, 0);
                        break;
                    case 8:
                        // 忽略
                        break;
                    case 9:
                        // window次数
                        assert packageWakeLockItem != null;
                        packageWakeLockItem.windowCount = PrimitiveUtils.parseInt(next, 0);
                        break;
                }
                // Stops after the tenth field, so any later tokens are ignored.
                if (index > 9) {
                    break;
                }
            }
            if (packageWakeLockItem != null) {
                item.wakeLocks.add(packageWakeLockItem);
            }
        }
    }

    /**
     * Lets handleMessage pass a null printer for an output that is turned off, such as the prompt
     * in non-debuggable builds or storage when no file could be created.
     */
    private static void printLine(Printer printer, String message) {
        if (printer != null) {
            printer.println(message);
        }
    }

    @SuppressLint("HandlerLeak")
    final class TracerHandler extends Handler {
        TracerHandler() {
            // handleMessage runs on the looper returned by Tracer.getTraceLooper, so periodic
            // collection and file writing happen there rather than on the caller's thread.
            super(Tracer.getTraceLooper());
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 发送电量跟踪消息
                    // 采集电量信息
                    int logCount = 0, storeCount = 0;
                    // Each periodic dump collects once, then reuses the same stats for all three
                    // outputs and for the monitors.
                    final BatteryStats stats = collectStats(withStats);
                    final StringBuilder promptSb = new StringBuilder();
                    // 调试包下收集提示信息
                    final StringBuilderPrinter promptPrinter = DebugConfig.isPackageDebuggable(context) ? new StringBuilderPrinter(promptSb) : null;
                    // 打开自动跟踪日志
                    final Tracer.LogcatPrinter tracePrinter = new Tracer.LogcatPrinter(Log.WARN, "BatteryTracer");
                    // 打开自动存储日志
                    final File file = createDumpFile(DateUtils.getDate("yyyy-MM-dd") + ".txt");
                    // The file name is the current day's date, so dumps from the same day share
                    // one file.
                    final Tracer.FilePrinter storePrinter = file != null ? new Tracer.FilePrinter(file, true) : null;
                    try {
                        // 遍历电量统计信息进行处理
                        for (BatteryItem item : stats.items) {
                            String message = item.toString();
                            // Each item is tested against the three slots independently, so one
                            // item can appear in any mix of the toast, logcat and file outputs.
                            if (predicates[0].test(item)) {
                                printLine(promptPrinter, message);
                            }
                            if (predicates[1].test(item)) {
                                // The summary header is written once per dump, before the first
                                // matching item; when no item matches, nothing is written to
                                // logcat.
                                if (logCount++ == 0) {
                                    printLine(tracePrinter, stats.summary());
                                }
                                printLine(tracePrinter, message);
                            }
                            if (predicates[2].test(item)) {
                                // When at least one item matches, the stored block starts with a
                                // blank line, a timestamp and the summary, which separates entries
                                // in the shared daily file.
                                if (storeCount++ == 0) {
                                    printLine(storePrinter, "\n");
                                    printLine(storePrinter, DateUtils.getDate());
                                    printLine(storePrinter, stats.summary());
                                }
                                printLine(storePrinter, message);
                            }
                        }
                    } finally {
                        // Closed even if formatting or writing throws. The prompt printer only
                        // wraps a StringBuilder and is not closed.
                        IOUtils.closeSilently(tracePrinter);
                        IOUtils.closeSilently(storePrinter);
                    }
                    // The toast appears only when a debuggable build collected at least one prompt
                    // line.
                    if (promptSb.length() > 0) {
                        ToastUtils.show(context, "battery issues occur in " + context.getPackageName() + "\n" + "\n" + promptSb.toString(), Toast.LENGTH_LONG);
                    }
                    // 遍历所有注册的电量跟踪器，如果符合过滤条件，触发监视器的回调函数
                    if (!monitors.isEmpty()) {
                        // Each monitor is called once for every item its own predicate accepts.
                        // Monitors are visited in HashMap order, which is not defined.
                        for (BatteryItem item : stats.items) {
                            for (Map.Entry<Tracer.Monitor<BatteryItem>, Tracer.Predicate<BatteryItem>> entry : monitors.entrySet()) {
                                if (entry.getValue().test(item)) {
                                    entry.getKey().onMonitor(item);
                                }
                            }
                        }
                    }
                    // 设置下次消息信号
                    scheduleNextDump();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取电量跟踪器的实例
     *
     * @param context 必要的上下文
     * @return 电量跟踪器的实例
     */
    public static BatteryTracer getInstance(Context context) {
        // The context is passed to the holder's get call.
        return INSTANCE.get(context);
    }
}
