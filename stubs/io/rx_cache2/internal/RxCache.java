/*
 * Stand-in for RxCache (io.rx_cache2, not served): implements a provider interface whose methods
 * take (Observable loader, DynamicKey, EvictDynamicKey) and return Observable<T>. Each call is
 * answered from the record cached for method + dynamic key while it is younger than the method's
 * @LifeCache; otherwise the loader runs and its result is cached. Records are kept in memory and
 * written to the persistence directory as JSON through the JolyglotGenerics given, so they outlive
 * the process.
 */
package io.rx_cache2.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;
import io.victoralbertos.jolyglot.JolyglotGenerics;

public final class RxCache {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File cacheDirectory;
    private final JolyglotGenerics jolyglot;
    private final Map<String, Record> memory = new HashMap<>();

    private RxCache(File cacheDirectory, JolyglotGenerics jolyglot) {
        this.cacheDirectory = cacheDirectory;
        this.jolyglot = jolyglot;
    }

    public static final class Builder {
        /** Records are written to cacheDirectory, turned to JSON and back by jolyglot. */
        public RxCache persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            if (cacheDirectory == null || jolyglot == null) {
                throw new IllegalArgumentException("cache directory and jolyglot are required");
            }
            if (!cacheDirectory.exists() && !cacheDirectory.mkdirs() || !cacheDirectory.canWrite()) {
                throw new IllegalArgumentException("cache directory is not writable: " + cacheDirectory);
            }
            return new RxCache(cacheDirectory, jolyglot);
        }
    }

    /** An implementation of the provider interface backed by this cache. */
    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(RxCache.this, args);
                        }
                        return call(method, args);
                    }
                });
    }

    private Observable<Object> call(Method method, Object[] args) {
        Observable<?> loader = null;
        Object dynamicKey = "";
        boolean evict = false;
        if (args != null) {
            // Only the loader, DynamicKey and EvictDynamicKey arguments are read. RxCache also
            // takes an EvictProvider, which drops every record of the method, and a
            // DynamicKeyGroup. This stub ignores both.
            for (Object arg : args) {
                if (arg instanceof Observable) {
                    loader = (Observable<?>) arg;
                } else if (arg instanceof DynamicKey) {
                    dynamicKey = ((DynamicKey) arg).getDynamicKey();
                } else if (arg instanceof EvictDynamicKey) {
                    evict = ((EvictDynamicKey) arg).evict();
                }
            }
        }
        if (loader == null) {
            throw new IllegalArgumentException(method.getName() + " needs an Observable loader argument");
        }
        LifeCache lifeCache = method.getAnnotation(LifeCache.class);
        final long lifeMillis = lifeCache == null ? 0 : lifeCache.timeUnit().toMillis(lifeCache.duration());
        // The first type argument of the return type is always taken as the cached data, and an
        // Observable is always returned. RxCache also accepts Observable<Reply<T>>, which this
        // stub would not wrap in a Reply.
        final Type dataType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        final String key = method.getName() + "$" + dynamicKey;
        final boolean evictFirst = evict;
        final Observable<?> source = loader;
        return Observable.defer(new Callable<ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> call() {
                if (evictFirst) {
                    remove(key);
                }
                Object cached = get(key, dataType);
                if (cached != null) {
                    return Observable.just(cached);
                }
                return source.map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object data) {
                        put(key, data, lifeMillis);
                        return data;
                    }
                });
            }
        });
    }

    private static final class Record {
        final long savedAt;
        final long lifeMillis;
        final Object data;

        Record(long savedAt, long lifeMillis, Object data) {
            this.savedAt = savedAt;
            this.lifeMillis = lifeMillis;
            this.data = data;
        }

        /** lifeMillis 0 means the record never expires. */
        boolean expired(long now) {
            return lifeMillis > 0 && now - savedAt >= lifeMillis;
        }
    }

    private synchronized Object get(String key, Type dataType) {
        long now = System.currentTimeMillis();
        Record record = memory.get(key);
        if (record == null) {
            record = readRecord(key, dataType);
            if (record != null) {
                memory.put(key, record);
            }
        }
        if (record == null) {
            return null;
        }
        if (record.expired(now)) {
            remove(key);
            return null;
        }
        return record.data;
    }

    private synchronized void put(String key, Object data, long lifeMillis) {
        Record record = new Record(System.currentTimeMillis(), lifeMillis, data);
        memory.put(key, record);
        writeRecord(key, record);
    }

    private synchronized void remove(String key) {
        memory.remove(key);
        File file = fileFor(key);
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    private File fileFor(String key) {
        try {
            return new File(cacheDirectory, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** File layout: saved-at millis, life millis, then the JSON of the data. */
    private void writeRecord(String key, Record record) {
        File file = fileFor(key);
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), UTF8);
            writer.write(record.savedAt + "\n" + record.lifeMillis + "\n");
            writer.write(jolyglot.toJson(record.data));
        } catch (IOException | RuntimeException e) {
            // The record stays in memory; a file left half written is dropped.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    private Record readRecord(String key, Type dataType) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            long savedAt = Long.parseLong(reader.readLine().trim());
            long lifeMillis = Long.parseLong(reader.readLine().trim());
            StringBuilder json = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                json.append(buffer, 0, read);
            }
            Object data = jolyglot.fromJson(json.toString(), dataType);
            return data == null ? null : new Record(savedAt, lifeMillis, data);
        } catch (IOException | RuntimeException e) {
            // An unreadable record is treated as absent and removed.
            file.delete();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }
}
