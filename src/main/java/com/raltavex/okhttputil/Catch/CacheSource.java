/*
 * Holds two fixed text labels, one for disk cache and one for memory cache.
 */
package com.raltavex.okhttputil.Catch;

public class CacheSource {
    public static final String fromDiskCache = "from disk cache";
    public static final String fromMemoryCache = "from memory cache";
}
