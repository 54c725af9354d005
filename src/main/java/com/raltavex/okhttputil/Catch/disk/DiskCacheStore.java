/*
 * Adapts the shared DiskCache to the CacheStore interface as a single instance. Each method first
 * passes the caller's key through CacheKeys.toKey and then calls the matching DiskCache method, so
 * file names come from the mapped key, and writes stay queued exactly as in DiskCache.
 */
package com.raltavex.okhttputil.Catch.disk;

import android.content.Context;

import com.raltavex.okhttputil.Catch.DiskCache;
import com.raltavex.okhttputil.Catch.store.CacheStore;
import com.raltavex.okhttputil.util.key.CacheKeys;

import java.io.File;
import java.io.InputStream;

public class DiskCacheStore implements CacheStore {

    private static DiskCacheStore instance;

    private DiskCacheStore(File dir, Context ctx) {
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The concatenation turns whatever cacheExtension returns into a String; if a DiskCache
        // already exists, its own directory and extension stay in use.
        cache = DiskCache.getInstance(dir, ""+CacheKeys.cacheExtension(ctx));
    }

    /**
     * Only the first call's directory and context are used; later arguments are ignored.
     */
    public static synchronized DiskCacheStore getInstance(File dir, Context ctx){
        if (instance == null) {
            instance = new DiskCacheStore(dir, ctx);
        }

        return instance;
    }

    private DiskCache cache;

    @Override
    public void put(String key, String value) {
        key = CacheKeys.toKey(key);
        cache.putString(key, value);
    }

    @Override
    public void putStream(String key, InputStream stream) {
        key = CacheKeys.toKey(key);
        cache.putStream(key, stream);
    }

    @Override
    public void appendStream(String key, InputStream stream) {
        key = CacheKeys.toKey(key);
        cache.appendStream(key, stream);
    }

    @Override
    public String get(String key) {
        key = CacheKeys.toKey(key);
        return cache.getString(key);
    }

    @Override
    public InputStream getStream(String key) {
        key = CacheKeys.toKey(key);
        return cache.getStream(key);
    }

    @Override
    public boolean contains(String key) {
        key = CacheKeys.toKey(key);
        return cache.hasEntry(key);
    }
}
