package com.ralnevio.gushitongcheng.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared between screens for as long as the process lives, by key.
 */
public class MemoryCache {

    private static final Map<String, Object> VALUES = new HashMap<String, Object>();

    public static synchronized void put(String key, Object value) {
        VALUES.put(key, value);
    }

    /**
     * The value under key, or null.
     */
    public static synchronized Object get(String key) {
        return VALUES.get(key);
    }

    public static synchronized void remove(String key) {
        VALUES.remove(key);
    }
}
