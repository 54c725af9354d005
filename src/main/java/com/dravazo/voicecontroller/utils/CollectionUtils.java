/*
 * Static factories that return a new empty HashMap or HashSet, or a mutable key-value Map.Entry
 * backed by AbstractMap.SimpleEntry.
 */
package com.dravazo.voicecontroller.utils;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CollectionUtils {


    public static <K, V> Map.Entry<K, V> newEntry(K key, V value) {
        return new AbstractMap.SimpleEntry<K, V>(key, value);
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<E>();
    }

}
