/*
 * Converts between non-negative BigInteger values and either hex strings or unsigned big-endian
 * byte arrays; null input to the hex helpers yields null.
 */
package com.hpplay.sdk.source.protocol.util;

import java.math.BigInteger;
import java.util.Arrays;

public class BigIntegerUtils {
    public static String toHexString(BigInteger n) {
        if (n == null) {
            return null;
        } else {
            return n.toString(16);
        }
    }

    public static BigInteger fromHexString(String s) {

        try {
            // Malformed hex returns null instead of throwing.
            return s != null ? new BigInteger(s, 16) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }


    public static BigInteger fromBytes(byte[] bytes) {
        return new BigInteger(1, bytes);
    }

    public static byte[] toBytes(BigInteger n) {
        assert (n.signum() != -1); // n is not negative

        byte[] bytes = n.toByteArray();
        // For example, 255 encodes as {0x00, 0xFF} and becomes {0xFF}; zero encodes as {0x00} and
        // becomes an empty array.
        if (bytes[0] == 0) { // strip the leading sign byte
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return bytes;
    }

    private BigIntegerUtils() {
    }
}
