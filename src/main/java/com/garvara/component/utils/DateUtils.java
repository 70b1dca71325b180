package com.garvara.component.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> formatHolder = new ThreadLocalDateFormat();

    private DateUtils() {
    }

    /**
     * @param millis milliseconds since 1970-01-01.
     * @return the display date string.
     */
    public static String getDisplayString(long millis) {
        // Truncates to whole seconds.
        return getDisplayString((int) (millis / 1000));
    }

    /**
     * @param seconds seconds since 1970-01-01.
     * @return the display date string.
     */
    public static String getDisplayString(int seconds) {
        long nowS = System.currentTimeMillis() / 1000;
        // Negative deltas (future times) fall through to the full date.
        long deltaS = nowS - seconds;
        String strTime;

        if ((deltaS < 60) && deltaS >= 0) {
            strTime = "刚刚";
        } else if ((deltaS >= 60) && (deltaS < 3600)) {
            // For example, 150 s gives "2分钟前".
            strTime = deltaS / 60 + "分钟前";
        } else if ((deltaS >= 3600) && (deltaS < 86400)) {
            strTime = deltaS / 3600 + "小时前";
        } else if ((deltaS >= 86400) && (deltaS < 172800)) {
            // Buckets are 24-hour spans back from now, not calendar days.
            strTime = "昨天";
        } else if ((deltaS >= 172800) && (deltaS < 259200)) {
            strTime = "前天";
        } else {
            // The multiply is done in long so it cannot overflow int.
            strTime = formatHolder.get().format(new Date(seconds * 1000L));
        }

        return strTime;
    }

    /**
     * @return the formatted current date string
     */
    public static String getDate() {
        return getDate(System.currentTimeMillis());
    }

    /**
     * @param millis milliseconds since 1970-01-01.
     * @return the formatted date string.
     */
    public static String getDate(long millis) {
        return formatHolder.get().format(new Date(millis));
    }

    /**
     * @param format the desired format
     * @return the formatted current date string.
     */
    public static String getDate(String format) {
        return getDate(format, System.currentTimeMillis());
    }

    /**
     * @param millis milliseconds since 1970-01-01.
     * @return the formatted date string.
     */
    public static String getDate(String format, long millis) {
        // A new formatter per call, since the pattern varies by caller.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(millis));
    }

    /**
     *
     * @param millis time.
     * @return Midnight time of the day in milliseconds; the time is zero.
     */
    public static long getStartOfDay(long millis) {
        // Uses the default time zone, so the result depends on device settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

}
