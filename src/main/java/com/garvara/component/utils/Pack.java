/*
 * A serializable map from String keys to values, with copy and merge operations built on the
 * shared mMap.
 */
package com.garvara.component.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A serializable map of named values. Subclasses read and write mMap directly for parceling.
 */
public class Pack<T> implements Serializable {

    /**
     * Fixed so serialized data stays readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Values must be serializable themselves for the Pack to serialize.
     */
    protected Map<String, T> mMap = new HashMap<String, T>();

    public Pack() {
    }

    /**
     * Copies the entries only; the values themselves are shared with that.
     */
    public Pack(Pack<T> that) {
        putAll(that);
    }

    public T get(String key) {
        return mMap.get(key);
    }

    public void put(String key, T value) {
        mMap.put(key, value);
    }

    public void putAll(Pack<T> that) {
        mMap.putAll(that.mMap);
    }

    public void clear() {
        mMap.clear();
    }
}
