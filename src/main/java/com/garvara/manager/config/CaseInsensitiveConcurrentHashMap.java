/*
 * Map whose String keys are folded to lower case on put, get and containsKey, so "SchemaList" and
 * "schemalist" name the same entry.
 */
package com.garvara.manager.config;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 忽略大小写的配置
 */
public class CaseInsensitiveConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

    /**
     * Overloads rather than overrides the Object version, so only calls with a String-typed
     * argument lowercase the key; a null key throws NullPointerException.
     */
    public boolean containsKey(String key) {
        return super.containsKey(key.toLowerCase());
    }

    public V get(String name) {
        return super.get(name.toLowerCase());
    }

    @Override
    public V put(K name, V value) {
        // Keys must be Strings, or the cast throws ClassCastException; the stored key is always
        // the lowercased form.
        return super.put((K)((String)name).toLowerCase(), value);
    }
}
