package com.raltavex.okhttputil.Catch.store;

import java.io.InputStream;

/**
 * Key/value store for cached responses; keys are caller keys (for example request URLs).
 */
public interface CacheStore {

    void put(String key, String value);

    void putStream(String key, InputStream stream);

    void appendStream(String key, InputStream stream);

    String get(String key);

    InputStream getStream(String key);

    boolean contains(String key);
}
