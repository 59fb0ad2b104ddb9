/*
 * Parses a non-empty arg as JSON, only printing any parse error, and always returns an empty
 * string.
 */
package org.cocos2dx.lua;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class HandleSdkLog implements IHandler {
	@Override
	public String handle(AppInterface ai, String funName, String arg, String extra) throws Exception {
		if (!TextUtils.isEmpty(arg)) {
			try {
				new JSONObject(arg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
