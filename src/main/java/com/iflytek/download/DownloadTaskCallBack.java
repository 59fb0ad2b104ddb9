/*
 * Adapts a DownloadObserver, which can be called from whatever thread delivers events, into four
 * abstract callbacks run on the main thread. Each observer method posts a message whose what code
 * (1 added, 2 removed, 3 status changed, 4 progress) and obj (the DownloadObserverInfo) UIHandler
 * turns back into the matching abstract call. Subclasses implement the callbacks and hand
 * getObserver() to the event source.
 */
package com.iflytek.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.download.observer.DownloadObserver;
import com.iflytek.util.log.Logging;

import java.lang.ref.WeakReference;

/**
 * 封装对下载管理器，监听器的事件响应回调。 这些回调都会切换到UI线程提供使用。
 */
public abstract class DownloadTaskCallBack {
	/** 静态内部类，通过弱引用持有回调 */
	private static class UIHandler extends Handler {
		/**
		 * Weak, so queued messages and the handler do not keep the callback alive; once it has
		 * been collected, messages are dropped.
		 */
		private WeakReference<DownloadTaskCallBack> callBackRef;

		public UIHandler(DownloadTaskCallBack callBack) {
			super(Looper.getMainLooper());
			callBackRef = new WeakReference<>(callBack);
		}

		@Override
		public void handleMessage(Message msg) {
			if (callBackRef.get() == null) {
				return;
			}

			DownloadTaskCallBack callBack = callBackRef.get();
			DownloadObserverInfo observer = (DownloadObserverInfo) msg.obj;
			// Codes must match those sent by the observer below; any other code is ignored.
			switch (msg.what) {
				case 1:
					callBack.onAdded(observer);
					if (Logging.isDebugLogging()) {
						Logging.d("APP", "DownloadTaskCallBack callBack.onAdded" + observer.getType());
					}
					break;
				case 2:
					callBack.onRemoved(observer);
					break;
				case 3:
					callBack.onStatusChanged(observer);
					if (Logging.isDebugLogging()) {
						Logging.d("APP", "DownloadTaskCallBack callBack.onStatusChanged" + observer.getType());
					}
					break;
				case 4:
					callBack.onProgress(observer);
					break;
			}
		}
	}

	protected DownloadTaskCallBack() {
	}

	private DownloadObserver observer = new DownloadObserver() {
		@Override
		public void onStatusChanged(DownloadObserverInfo observer) {
			if (Logging.isDebugLogging()) {
				Logging.d("APP", "DownloadTaskCallBack onStatusChanged" + observer.getType());
			}
			// obj is the same info object, not a copy, so the main thread sees any changes made to
			// it before the message is handled.
			handler.sendMessage(handler.obtainMessage(3, observer));
		}

		@Override
		public void onRemoved(DownloadObserverInfo observer) {
			handler.sendMessage(handler.obtainMessage(2, observer));
		}

		@Override
		public void onProgress(DownloadObserverInfo observer) {
			handler.sendMessage(handler.obtainMessage(4, observer));
		}

		@Override
		public void onAdded(DownloadObserverInfo observer) {
			if (Logging.isDebugLogging()) {
				Logging.d("APP", "DownloadTaskCallBack onAdded" + observer.getType());
			}
			handler.sendMessage(handler.obtainMessage(1, observer));
		}
	};

	public DownloadObserver getObserver() {
		return this.observer;
	}

	/**
	 * Initialized after observer, but observer only reads handler when an event arrives, which is
	 * after construction has finished.
	 */
	private UIHandler handler = new UIHandler(this);

	/**
	 * 一个任务被添加后的回调
	 * 
	 * @param observer
	 *            任务下载信息
	 */
	public abstract void onAdded(DownloadObserverInfo observer);

	/**
	 * 任务的下载状态改变后的回调
	 * 
	 * @param observer
	 *            任务下载信息
	 */
	public abstract void onStatusChanged(DownloadObserverInfo observer);

	/**
	 * 任务下载过程中的下载信息回调
	 * 
	 * @param observer
	 *            任务下载信息
	 */
	public abstract void onProgress(DownloadObserverInfo observer);

	/**
	 * 任务下载信息被删除后的回调
	 * 
	 * @param observer
	 *            任务下载信息
	 */
	public abstract void onRemoved(DownloadObserverInfo observer);

}
