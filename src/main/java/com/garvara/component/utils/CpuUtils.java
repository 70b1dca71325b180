/*
 * Parses /proc/cpuinfo once into a list of per-core entries holding the processor index and its
 * BogoMIPS value, and answers core count, per-core value, highest and lowest value from that list.
 * The list and the two extremes are cached in volatile static fields, each filled lazily by
 * double-checked locking on the class. If the file can't be read or yields no complete entries,
 * the empty list is cached and kept for the life of the process.
 */
package com.garvara.component.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Reads per-core information from /proc/cpuinfo.
 */
public final class CpuUtils {

    /**
     * Null until first computed; volatile makes the double-checked locking below publish fully
     * built values.
     */
    private static volatile List<CoreInfo> cores;
    private static volatile Float minFrequency;
    private static volatile Float maxFrequency;

    private CpuUtils() { }

    /**
     * Gets the number of cores listed in /proc/cpuinfo.
     *
     * @return The number of cores, or 0 if none could be read
     */
    public static int getNumCores() {
        // Returns 0 when the file could not be read or held no processor/BogoMIPS pairs.
        return getCores().size();
    }

    /**
     * Return the BogoMIPS value of specified cpu
     *
     * @param core index of specified cpu
     * @return frequency
     * @throws IndexOutOfBoundsException out of index of cpu list
     */
    public static float getFrequency(int core) {
        return getCores().get(core).bogoMips;
    }

    public static float getMaxFrequency() {
        if (maxFrequency != null) {
            return maxFrequency;
        }
        synchronized (CpuUtils.class) {
            if (maxFrequency != null) {
                return maxFrequency;
            }
            // Starting at 0 means an empty core list gives a maximum of 0.
            float tmpFrequency = 0f;
            for (CoreInfo info : getCores()) {
                tmpFrequency = Math.max(tmpFrequency, info.bogoMips);
            }
            maxFrequency = tmpFrequency;
            return maxFrequency;
        }
    }

    public static float getMinFrequency() {
        if (minFrequency != null) {
            return minFrequency;
        }
        synchronized (CpuUtils.class) {
            if (minFrequency != null) {
                return minFrequency;
            }
            // With no cores the minimum stays Float.MAX_VALUE.
            float tmpFrequency = Float.MAX_VALUE;
            for (CoreInfo info : getCores()) {
                tmpFrequency = Math.min(tmpFrequency, info.bogoMips);
            }
            minFrequency = tmpFrequency;
            return minFrequency;
        }
    }

    private static List<CoreInfo> getCores() {
        if (cores != null) {
            return cores;
        }
        synchronized (CpuUtils.class) {
            if (cores != null) {
                return cores;
            }
            // Read only once; an empty result is cached as well, so the file is never read again.
            cores = readCpuInfo();
            return cores;
        }
    }

    private static List<CoreInfo> readCpuInfo() {
        List<CoreInfo> result = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            int processor = -1;
            float bogoMips = -1f;
            String line;
            while ((line = reader.readLine()) != null) {
                // A line like "processor\t: 3" splits into key "processor\t" and value " 3", both
                // trimmed below.
                StringTokenizer st = new StringTokenizer(line, ":\n\r");
                String key = null;
                if (st.hasMoreTokens()) {
                    key = st.nextToken();
                }
                String value = null;
                if (st.hasMoreTokens()) {
                    value = st.nextToken();
                }
                // Blank lines and lines without a value are skipped.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                key = key.trim();
                value = value.trim();
                if ("processor".equals(key)) {
                    // An unparsable number gives -1, which leaves the entry incomplete.
                    processor = PrimitiveUtils.parseInt(value, -1);
                } else if ("BogoMIPS".equalsIgnoreCase(key)) {
                    bogoMips = PrimitiveUtils.parseFloat(value, -1.0f);
                }
                // An entry is added once both the processor index and its BogoMIPS have been seen,
                // then both reset; a processor line with no BogoMIPS before the next one is
                // overwritten by it.
                if (processor >= 0 && bogoMips >= 0) {
                    result.add(new CoreInfo(processor, bogoMips));
                    processor = -1;
                    bogoMips = -1f;
                }
            }
        } catch (Throwable e) {
        } finally {
            IOUtils.closeSilently(reader);
        }
        return result;
    }

    /**
     * One parsed core: its processor index and BogoMIPS value.
     */
    static final class CoreInfo {
        public final int processor;
        public final float bogoMips;

        CoreInfo(int processor, float bogoMips) {
            this.processor = processor;
            this.bogoMips = bogoMips;
        }
    }
}
