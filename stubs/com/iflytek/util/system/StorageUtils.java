// Stand-in for the utility library's StorageUtils (the real library can't be had here): the external storage
// folder and whether it is mounted.
package com.iflytek.util.system;

import android.os.Environment;

public class StorageUtils {

	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
