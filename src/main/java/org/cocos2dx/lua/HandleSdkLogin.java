/*
 * Starts the SDK user login when Lua asks. The UI-thread task parses a non-empty arg as JSON and
 * only prints any parse error. It then logs and calls User.getInstance().login with the activity.
 * handle returns an empty string as soon as the task is queued, so the login has not yet started
 * when the caller gets the result.
 */
package org.cocos2dx.lua;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.User;

import org.json.JSONException;
import org.json.JSONObject;

class HandleSdkLogin implements IHandler {
	public static final String FUN_EVENT_SDK_LOGIN_SUCC = "event_sdk_login_succ";

	@Override
	public String handle(AppInterface app, final String funName, final String arg, String extra) throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(arg)) {
					try {
						new JSONObject(arg);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				Log.d("--SDK--", "HandleSdkLogin");
				User.getInstance().login(app._activity);
			}
		});
		return "";
	}
}
