// Stand-in for the maker's core library: a key-value cache.
package com.nd.up91.core.cache;

public interface ICache<K, V> {

    /** The value stored under key, or null. */
    V get(K key);

    void put(K key, V value);

    void remove(K key);
}
