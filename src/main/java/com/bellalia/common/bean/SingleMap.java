/*
 * Mutable key-value pair of any two types; the no-argument constructor leaves both null.
 */
package com.bellalia.common.bean;

public class SingleMap<K,V>{
    public K key;
    public V value;
    public SingleMap(K key, V value) {
        super();
        this.key = key;
        this.value = value;
    }
    public SingleMap() {
        super();
    }

}
