// Stand-in for the utility library's Logging (the real library can't be had here): writes to android.util.Log;
// debug logging is on when the tag "Logging" is loggable at DEBUG.
package com.iflytek.util.log;

import android.util.Log;

public class Logging {

	public static boolean isDebugLogging() {
		return Log.isLoggable("Logging", Log.DEBUG);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
