/*
 * Passes an error message to Android's Log.e under the given tag.
 */
package com.iflytek.cloud.im.core.util;

import android.util.Log;

public class LogDebug {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
