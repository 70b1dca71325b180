/*
 * Builds android.util.LruCache from a long size by casting it to int.
 */
package com.garvara.component.utils.cache;

/**
 * 最近最少使用缓存，容量按条目数计算
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(long maxSize) {
        // Sizes above the int range wrap when cast.
        super((int) maxSize);
    }
}
