/*
 * Wraps a HashMap so put and putAll calls can be chained before the map is fetched with build.
 */
package com.bellalia.common.utils;

import java.util.HashMap;
import java.util.Map;

public class ChainedMap<K, V> {
    private HashMap<K, V> hashMap;

    public ChainedMap() {
        hashMap = new HashMap<>();
    }

    public ChainedMap<K, V> put(K key, V value) {
        hashMap.put(key, value);
        return this;
    }
    public ChainedMap<K, V> putAll(Map<K, V> src) {
        hashMap.putAll(src);
        return this;
    }
    /**
     * Returns the wrapped map itself, so later puts through this builder also change the returned
     * map.
     */
    public HashMap<K, V> build() {
        return hashMap;
    }
   
    
}
