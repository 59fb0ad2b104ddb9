/*
 * Quits the game on the UI thread. It logs the SDK user out, finishes the activity and ends the
 * process with status 1, while the handler returns an empty string at once.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.quicksdk.User;

class HandleSdkQuit implements IHandler {
	@Override
	public String handle(final AppInterface app, String fun, final String arg1, String arg2)
			throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("--SDK--", "HandleSdkQuit");
				User.getInstance().logout(app._activity);
				app._activity.finish();
				System.exit(1);
			}
		});
		return "";
	}
}
