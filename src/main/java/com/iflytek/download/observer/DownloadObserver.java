/*
 * Downloader.report calls onAdded for a new task, onStatusChanged when it ends and onProgress
 * after each written chunk.
 */
package com.iflytek.download.observer;

import com.iflytek.download.DownloadObserverInfo;

/**
 * 下载任务的事件监听
 */
public interface DownloadObserver {

	void onAdded(DownloadObserverInfo observer);

	void onRemoved(DownloadObserverInfo observer);

	void onProgress(DownloadObserverInfo observer);

	void onStatusChanged(DownloadObserverInfo observer);
}
