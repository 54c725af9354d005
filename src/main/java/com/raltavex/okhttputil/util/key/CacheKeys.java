package com.raltavex.okhttputil.util.key;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns caller keys into file-name-safe cache keys and names the cache file extension.
 */
public class CacheKeys {

    /**
     * MD5 of the key as 32 lower-case hex digits, so any URL gives a plain file name.
     */
    public static String toKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode() & 0x7fffffff);
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode() & 0x7fffffff);
        }
    }

    /**
     * The app's version code, so entries written by another app version are not read back.
     */
    public static int cacheExtension(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
