// Stand-in for the utility library's ByteUtil (the real library can't be had here): byte array slicing and joining.
package com.iflytek.util.bytes;

import java.util.Arrays;

public class ByteUtil {

	public static byte[] subArray(byte[] src, int offset, int length) {
		return Arrays.copyOfRange(src, offset, offset + length);
	}

	/** Joins two arrays; a null first array gives the second. */
	public static byte[] concat(byte[] first, byte[] second) {
		if (first == null) {
			return second;
		}
		byte[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
