/*
 * Queues a log line on the UI thread and returns the fixed string "1005" at once, before that log
 * runs.
 */
package org.cocos2dx.lua;

import android.util.Log;

class HandleGetAppID implements IHandler {

	@Override
	public String handle(AppInterface app, String funName, String arg, String extra) throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("--SDK--", "HandleGetAppID");
			}
		});
		return "1005";
	}
	
}
