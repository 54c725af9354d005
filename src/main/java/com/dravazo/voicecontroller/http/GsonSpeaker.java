/*
 * Adapts a Gson instance to the JolyglotGenerics interface, which HttpMethods hands to RxCache for
 * reading and writing its on-disk records. The string and type conversions forward straight to
 * Gson. The File overloads parse the file through a buffered reader, and the type factories
 * delegate to Gson's internal $Gson$Types helpers.
 */
package com.dravazo.voicecontroller.http;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import io.victoralbertos.jolyglot.JolyglotGenerics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonSpeaker implements JolyglotGenerics {
    private final Gson gson;

    public GsonSpeaker(Gson gson) {
        this.gson = gson;
    }

    /**
     * Uses Gson's default settings, as HttpMethods.initCache does.
     */
    public GsonSpeaker() {
        this(new Gson());
    }

    @Override
    public String toJson(Object src) {
        return this.gson.toJson(src);
    }

    @Override
    public String toJson(Object o, Type typeToken) {
        return this.gson.toJson(o, typeToken);
    }

    @Override
    public <T> T fromJson(String json, Class<T> type) throws RuntimeException {
        return this.gson.fromJson(json, type);
    }

    @Override
    public <T> T fromJson(String gson, Type type) throws RuntimeException {
        return this.gson.fromJson(gson, type);
    }

    @Override
    public <T> T fromJson(File src, Class<T> type) throws RuntimeException {
        T result = null;
        BufferedReader bufferedReader = null;

        try {
            // An IOException from opening or reading the file is rethrown unchecked, to fit the
            // interface's RuntimeException signature; Gson's own parse exceptions are unchecked
            // and pass through as thrown.
            bufferedReader = new BufferedReader(new FileReader(src.getAbsoluteFile()));
            result = this.gson.fromJson(bufferedReader, type);
            bufferedReader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The reader is also closed here so that it is released when parsing throws; after the
            // normal close, a second close does nothing for a BufferedReader.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                    ;
                }
            }

        }

        return result;
    }

    @Override
    public <T> T fromJson(File src, Type typeToken) throws RuntimeException {
        T object = null;
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new FileReader(src.getAbsoluteFile()));
            object = this.gson.fromJson(bufferedReader, typeToken);
            bufferedReader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                    ;
                }
            }

        }

        return object;
    }

    @Override
    public GenericArrayType arrayOf(Type componentType) {
        return $Gson$Types.arrayOf(componentType);
    }

    @Override
    public ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        // Builds the parameterized type with no owner type, so the raw type List with the argument
        // String gives List<String>.
        return $Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments);
    }
}
