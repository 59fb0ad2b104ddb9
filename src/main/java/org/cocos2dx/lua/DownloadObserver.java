/*
 * Watches one DownloadManager download and reports its percentage to a Handler whenever the
 * observed content changes. The constructor builds a query filtered to the download id. onChange
 * reruns that query, posts the percentage as a message code after 100 ms, and stops querying once
 * the status reads successful.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public class DownloadObserver extends ContentObserver {
	
	private Handler mHandler;
	private Context mContext;
	private Cursor cursor;
	private DownloadManager mDownloadManager;
	private DownloadManager.Query query;
	/**
	 * Cleared on success, after which onChange calls do nothing.
	 */
	private boolean downloading = true;
	private int progress;
	
	@SuppressLint("NewApi") 
	public DownloadObserver(Handler handler, Context context, long id) {
		super(handler);
		mHandler = handler;
		mContext = context;
		mDownloadManager =  (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		query = new DownloadManager.Query().setFilterById(id);
	}
	
	@SuppressLint("NewApi") 
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
        if (downloading) {
            cursor = mDownloadManager.query(query);
            try {
                // A removed entry gives no row, and nothing is posted.
                if (cursor.moveToFirst()) {
                    // Bytes so far divided by total bytes, times 100 and rounded; for example 512
                    // of 2048 bytes gives 25.
                    progress = Math.round(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) / (float) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) * 100);

                    // The progress percentage is sent as the message code
                    mHandler.sendEmptyMessageDelayed (progress, 100);

                    // The final percentage is posted before the flag is cleared.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        
    }


}
