// Stand-in for the HTTP client library's StoragePaths (the real library can't be had here):
// the folder files to upload are read from.
package com.iflytek.http.request;

import com.iflytek.util.system.StorageUtils;

public class StoragePaths {

	public static final String UPLOAD_PATH = StorageUtils.getStoragePath() + "/upload";
}
