/*
 * Wraps one SharedPreferences file per name behind typed get and put methods, and caches one
 * wrapper per name so repeated lookups reuse it. A null, empty or whitespace-only name maps to one
 * fixed default file, which getDefault also returns. Writes go through apply, so the in-memory
 * values change at once while the disk write happens in the background. Reads take a default, and
 * the one-argument getters supply fixed ones.
 */
package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PreferenceStore {

    /**
     * Keyed by the normalized file name; entries are never removed, so each name keeps one wrapper
     * for as long as the class is loaded.
     */
    private static Map<String, PreferenceStore> instances = new HashMap<>();

    private SharedPreferences preferences;


    public static PreferenceStore getDefault() {
        return getInstance("");
    }

    public static PreferenceStore getInstance(String name) {
        if (isBlank(name)) {
            // As a result, getInstance(null), getInstance("") and getInstance("  ") all return the
            // same cached wrapper.
            name = "VoiceContriller";
        }

        PreferenceStore ps = instances.get(name);
        if (ps == null) {
            ps = new PreferenceStore(name);
            instances.put(name, ps);
        }
        return ps;
    }

    private PreferenceStore(@NonNull String name) {
        // Always opened in private mode through the application object, whichever screen asks for
        // it.
        preferences = VoiceControllerApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(@NonNull String key, @NonNull String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Behaves exactly as putString; putBoolean2 and remove2 likewise just delegate.
     */
    public void putString2(@NonNull String key, @NonNull String value) {
        putString(key, value);
    }

    public String getString(@NonNull String key) {
        // A missing key reads as an empty string, so a stored empty value and a missing key look
        // the same here; use contains to tell them apart.
        return getString(key, "");
    }

    public String getString(@NonNull String key, @NonNull String defValue) {
        return preferences.getString(key, defValue);
    }


    public void putInt(@NonNull String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(@NonNull String key) {
        // -1 is returned for a missing key. getLong and getFloat use the same value, so a stored
        // -1 can't be told from absence without contains.
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int defValue) {
        return preferences.getInt(key, defValue);
    }


    public void putLong(@NonNull String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(@NonNull String key) {
        return getLong(key, -1);
    }

    public long getLong(@NonNull String key, long defValue) {
        return preferences.getLong(key, defValue);
    }


    public void putFloat(@NonNull String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(@NonNull String key) {
        return getFloat(key, -1);
    }

    public float getFloat(@NonNull String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }


    public void putBoolean(@NonNull String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putBoolean2(@NonNull String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }


    public void putStringSet(@NonNull String key, @NonNull Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(@NonNull String key) {
        // A missing key yields an immutable empty set, so callers must copy it before adding to
        // it.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defValue) {
        return preferences.getStringSet(key, defValue);
    }


    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean contains(@NonNull String key) {
        return preferences.contains(key);
    }

    public void remove(@NonNull String key) {
        preferences.edit().remove(key).apply();
    }

    public void remove2(@NonNull String key) {
        remove(key);
    }

    /**
     * Empties this named file only; other stores are unaffected and this cached wrapper stays
     * usable.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }


    /**
     * True for null, empty or all-whitespace text. For example, " \t" is blank, while " a" is not
     * because the loop returns at the first non-whitespace character.
     */
    private static boolean isBlank(String value) {
        if (value != null) {
            int j = value.length();
            for (int i = 0; i < j; i++) {
                if (!Character.isWhitespace(value.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
