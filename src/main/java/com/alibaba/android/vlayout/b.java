/*
 * Packs two non-negative longs into one by Cantor pairing and unpacks them.
 */
package com.alibaba.android.vlayout;

/**
 * Cantor pairing functions.
 */
public class b {

    public static long a(long x, long y) {
        return (x + y) * (x + y + 1) / 2 + y;
    }

    public static void a(long z, long[] size2Array) {
        if (size2Array == null || size2Array.length < 2) {
            size2Array = new long[2];
        }

        // For z=4: w=2, t=1, giving the pair (1,1).
        long w = (long) (Math.floor(Math.sqrt(8 * z + 1) - 1) / 2.0);
        long t = z - (w * w + w) / 2;
        size2Array[0] = w - t;
        size2Array[1] = t;
    }
}
