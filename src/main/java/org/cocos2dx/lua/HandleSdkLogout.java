/*
 * Logs the current SDK user out when the game asks; the logout is posted to the activity's UI
 * thread, and an empty string returns before it runs.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.quicksdk.User;

class HandleSdkLogout implements IHandler {
	@Override
	public String handle(final AppInterface app, String fun, final String arg1, String arg2)
			throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("--SDK--", "HandleSdkLogout");
				User.getInstance().logout(app._activity);


			}
		});
		return "";
	}
}
