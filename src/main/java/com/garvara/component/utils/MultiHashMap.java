/*
 * Groups values by key in a HashMap of ArrayLists; a list is made on the first put for its key and
 * handed back whole by remove.
 */
package com.garvara.component.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A map that keeps every value put under a key, in the order they were put.
 */
public class MultiHashMap<K, V> {

    private final HashMap<K, ArrayList<V>> map = new HashMap<K, ArrayList<V>>();

    public void put(K key, V value) {
        ArrayList<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<V>();
            map.put(key, values);
        }
        // Duplicates are kept, so putting the same value twice stores it twice.
        values.add(value);
    }

    /**
     * Removes and returns all values of the key, or null if it has none.
     */
    public Collection<V> remove(K key) {
        // Returns the internal list itself, which the map no longer holds once it is removed.
        return map.remove(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }
}
