// Stand-in for the CloudVoice SDK's log helper (the real SDK can't be had here): writes to the
// Android log.
package com.lib.commonlib.utils;

import android.util.Log;

public class MLog {
    public static void i(String msg) {
        Log.i("CloudVoice", msg);
    }
}
