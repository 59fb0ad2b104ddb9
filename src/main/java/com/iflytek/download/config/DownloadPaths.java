/*
 * Holds the default download directory, read once from DownloadUtils when this class is first
 * loaded.
 */
package com.iflytek.download.config;

import com.iflytek.download.DownloadUtils;

public class DownloadPaths {

	/** 默认下载目录 */
	public static final String DOWNLOAD_PATH = DownloadUtils.getDownloadPath();
}
