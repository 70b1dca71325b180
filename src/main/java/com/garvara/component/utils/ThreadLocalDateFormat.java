/*
 * Gives each thread its own SimpleDateFormat with a minute-precision pattern, made on first use.
 */
package com.garvara.component.utils;

import java.text.SimpleDateFormat;

/**
 * 每个线程一个日期格式（SimpleDateFormat不是线程安全的）
 */
final class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }
}
