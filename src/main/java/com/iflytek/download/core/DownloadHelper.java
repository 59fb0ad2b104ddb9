/*
 * Runs one download on its own thread: connects, streams the body to a file in the task's
 * directory, and reports progress and the outcome to the Downloader. Reports come from that
 * background thread, not the caller's.
 */
package com.iflytek.download.core;

import android.app.DownloadManager;
import android.webkit.URLUtil;

import com.iflytek.download.task.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 执行下载：取url的内容写入任务目录下的文件。失败时错误码为http状态码，或900（网络异常）
 */
public class DownloadHelper {

	void start(final DownloadTask task, final Downloader downloader) {
		// A new thread for each task; start returns at once and nothing here limits how many run
		// together.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int errorCode;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
					// getResponseCode connects; any code but 200, for example 404, skips the body
					// and becomes the task's error code.
					errorCode = conn.getResponseCode();
					if (errorCode == HttpURLConnection.HTTP_OK) {
						task.setStatus(DownloadManager.STATUS_RUNNING);
						// getContentLength is -1 when the server sends no length, so totalBytes
						// can be -1.
						task.setTotalBytes(conn.getContentLength());
						File dir = new File(task.getSpecifiedPath());
						dir.mkdirs();
						// The name is guessed from the URL, the Content-Disposition header and the
						// content type; an existing file of that name is overwritten by
						// FileOutputStream.
						File file = new File(dir, URLUtil.guessFileName(task.getUrl(),
								conn.getHeaderField("Content-Disposition"), conn.getContentType()));
						task.setFilePath(file.getAbsolutePath());
						try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
							byte[] buffer = new byte[8192];
							int count;
							// Each chunk is written, then counted, then reported as a progress
							// event 4, so the observer never sees bytes not yet written.
							while ((count = in.read(buffer)) > 0) {
								out.write(buffer, 0, count);
								task.setCurrentBytes(task.getCurrentBytes() + count);
								downloader.report(task, 4);
							}
						}
						// 0 is set only after the whole body was copied and both streams closed
						// without error.
						errorCode = 0;
					}
				} catch (IOException e) {
					// An IOException at any step, connecting, reading or writing, ends as 900 even
					// if part of the file was written.
					errorCode = 900;
				}
				// Every path ends here: one status change with 0 meaning STATUS_SUCCESSFUL and
				// anything else STATUS_FAILED.
				task.setErrorCode(errorCode);
				task.setStatus(errorCode == 0 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
				downloader.report(task, 3);
			}
		}).start();
	}
}
