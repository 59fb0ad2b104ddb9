// Stand-in for the CloudVoice SDK's JSON helper (the real SDK can't be had here): writes an
// object's fields as JSON with Gson.
package com.lib.commonlib.utils;

import com.google.gson.Gson;

public class DataJsonTranslation {
    public static String objectToJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
