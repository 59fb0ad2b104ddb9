/*
 * Queues a UI-thread task that logs and then parses arg as JSON, only printing any parse error. It
 * returns an empty string before that task runs.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class HandleSdkChangeName implements IHandler {

	@Override
	public String handle(AppInterface app, String funName, String arg, String extra) throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("--SDK--", "HandleSdkChangeName");
				try {
					new JSONObject(arg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return "";
	}
	
}
