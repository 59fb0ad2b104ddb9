/*
 * Queues a UI-thread task that logs and hands the raw arg string to
 * AppActivity.Instace.sdkManager.SetRoleInfo, returning an empty string before it runs.
 */
package org.cocos2dx.lua;

import android.util.Log;

class HandleSdkCreateRole implements IHandler {
	@Override
	public String handle(AppInterface app, String funName, String arg, String extra) throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("--SDK--", "HandleSdkCreateRole");
				Log.d("", "Quick===============CreateRole=================");
				AppActivity.Instace.sdkManager.SetRoleInfo(arg);
			}
		});
		return "";
	}
}
