/*
 * Holds one download's request (type, title, description, URL, target directory) and its live
 * state, which DownloadHelper updates from its thread as the transfer runs. The status moves from
 * STATUS_PENDING to STATUS_RUNNING once the server answers 200, then to STATUS_SUCCESSFUL or
 * STATUS_FAILED. No field is synchronized or volatile.
 */
package com.iflytek.download.task;

import android.app.DownloadManager;
import android.os.Bundle;

/**
 * 一个下载任务，状态取DownloadManager的STATUS_*值
 */
public class DownloadTask {

	private int type;
	private String title;
	private String desc;
	private String url;
	private String specifiedPath;
	/**
	 * Null until the server answers 200; then the full path of the file in specifiedPath.
	 */
	private String filePath;
	/**
	 * Stays STATUS_PENDING when the request fails before a 200 answer, until the final status is
	 * set.
	 */
	private int status = DownloadManager.STATUS_PENDING;
	/**
	 * Set from the response's content length, so -1 when the server sends none.
	 */
	private long totalBytes;
	/**
	 * Grows by each written chunk; compare with totalBytes only when that is not -1.
	 */
	private long currentBytes;
	/**
	 * -1 until the task ends; then 0 for success, the HTTP status for a non-200 answer, or 900 for
	 * an IOException.
	 */
	private int errorCode = -1;

	public DownloadTask(int type, String title, String desc, String url, String specifiedPath) {
		this.type = type;
		this.title = title;
		this.desc = desc;
		this.url = url;
		this.specifiedPath = specifiedPath;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public String getSpecifiedPath() {
		return specifiedPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long getCurrentBytes() {
		return currentBytes;
	}

	public void setCurrentBytes(long currentBytes) {
		this.currentBytes = currentBytes;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/** 以下各项本下载器不使用，取默认值 */
	public String getMimeType() {
		return null;
	}

	public boolean isRange() {
		return false;
	}

	public boolean isVisibility() {
		return false;
	}

	public Bundle getExtra() {
		return null;
	}

	public long getLastDownloadTime() {
		return 0;
	}

	public int getNetType() {
		return 0;
	}
}
