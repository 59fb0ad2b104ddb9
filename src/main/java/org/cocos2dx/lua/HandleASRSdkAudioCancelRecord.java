/*
 * Logs one line and returns an empty string without using any argument.
 */
package org.cocos2dx.lua;

import android.util.Log;

class HandleASRSdkAudioCancelRecord implements IHandler {
	@Override
	public String handle(AppInterface app, String funName, String arg, String extra) throws Exception {
		Log.d("WM", "End record");
		return "";
	}
}
