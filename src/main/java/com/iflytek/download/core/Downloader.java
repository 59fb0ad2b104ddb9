/*
 * Starts downloads through its DownloadHelper and routes task events to observers bound by URL.
 * The helper calls report back from its own thread, so callbacks arrive on that thread. A callback
 * must be bound before download for its URL to receive the added event.
 */
package com.iflytek.download.core;

import com.iflytek.download.DownloadObserverInfo;
import com.iflytek.download.DownloadTaskCallBack;
import com.iflytek.download.observer.DownloadObserver;
import com.iflytek.download.task.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载器：按url绑定回调，下载时把任务事件报告给该url的回调。所有下载器共用一套绑定
 */
public class Downloader {

	/**
	 * Static, so bindings made through one Downloader reach tasks of any other; ConcurrentHashMap
	 * rejects a null url or callBack with NullPointerException.
	 */
	private static final Map<String, DownloadTaskCallBack> callBacks = new ConcurrentHashMap<>();
	private final DownloadHelper helper;

	public Downloader(DownloadHelper helper) {
		this.helper = helper;
	}

	public void bindObserver(String url, DownloadTaskCallBack callBack) {
		// One callback per URL; binding the same URL again replaces the earlier one.
		callBacks.put(url, callBack);
	}

	public void unBindObserver(String url) {
		callBacks.remove(url);
	}

	/**
	 * 在后台线程把url下载到dirPath目录下
	 */
	public void download(int type, String title, String desc, String url, String dirPath, int flags) {
		DownloadTask task = new DownloadTask(type, title, desc, url, dirPath);
		// The added event goes out on the caller's thread before the helper thread starts, so it
		// precedes every progress and status event.
		report(task, 1);
		helper.start(task, this);
	}

	/**
	 * 事件：1 添加，3 状态改变，4 进度
	 */
	void report(DownloadTask task, int event) {
		// Looked up on every event, so unbinding mid-download stops later events; an unbound URL
		// gets none.
		DownloadTaskCallBack callBack = callBacks.get(task.getUrl());
		if (callBack == null) {
			return;
		}
		DownloadObserver observer = callBack.getObserver();
		DownloadObserverInfo info = new DownloadObserverInfo(task);
		if (event == 1) {
			observer.onAdded(info);
		} else if (event == 3) {
			observer.onStatusChanged(info);
		} else {
			// Any event other than 1 or 3, which the helper sends as 4, counts as progress.
			observer.onProgress(info);
		}
	}
}
