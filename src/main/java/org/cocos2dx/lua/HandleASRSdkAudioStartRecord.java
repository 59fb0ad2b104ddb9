/*
 * Parses arg as JSON and logs its file_name; a missing key or bad JSON throws JSONException to the
 * caller.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.json.JSONObject;

class HandleASRSdkAudioStartRecord implements IHandler {
	@Override
	public String handle(AppInterface app, String funName, String arg, String extra) throws Exception {
		JSONObject jarg = new JSONObject(arg);
		Log.d("WM", "Start record: " + jarg.getString("file_name"));
		return "";
	}
}
