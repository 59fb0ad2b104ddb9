package com.iflytek.cloud.im.core.util;

public class StringUtil {

	/**
	 * Makes a value safe inside a single-quoted SQL literal by doubling each quote.
	 */
	public static String escapeStringForSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
