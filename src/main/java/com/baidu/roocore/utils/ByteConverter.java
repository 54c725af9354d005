/*
 * Converts ints to and from four bytes, lowest byte first. readInt needs offset+3 inside the
 * array, and toBytes(258) gives {2, 1, 0, 0}.
 */
package com.baidu.roocore.utils;

// Little-endian int <-> byte conversion.
public final class ByteConverter {

	public static int readInt(final byte[] array, final int offset) {
		return (array[offset + 3] & 255) << 24 | (array[offset + 2] & 255) << 16 | (array[offset + 1] & 255) << 8
				| array[offset] & 255;
	}

	public static byte[] toBytes(final int n) {
		return new byte[] { (byte) (n & 255), (byte) (n >> 8 & 255), (byte) (n >> 16 & 255),
				(byte) (n >> 24 & 255) };
	}
}
