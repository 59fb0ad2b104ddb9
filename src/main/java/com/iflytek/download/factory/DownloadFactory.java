/*
 * Creates the download pieces; the helper from createHelper must be passed to createDownloader to
 * link them.
 */
package com.iflytek.download.factory;

import android.content.Context;

import com.iflytek.download.core.DownloadHelper;
import com.iflytek.download.core.Downloader;

public class DownloadFactory {

	public static DownloadHelper createHelper(Context context) {
		return new DownloadHelper();
	}

	public static Downloader createDownloader(Context context, DownloadHelper helper) {
		return new Downloader(helper);
	}
}
