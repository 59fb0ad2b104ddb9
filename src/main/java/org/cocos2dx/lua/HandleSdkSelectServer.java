/*
 * Does the same as the role-play handler, with a different log line. arg1 goes unparsed to
 * AppActivity.Instace.sdkManager.SetRoleInfo on the UI thread, and an empty string returns before
 * that runs.
 */
package org.cocos2dx.lua;

import android.util.Log;

class HandleSdkSelectServer implements IHandler {
    @Override
    public String handle(final AppInterface app, String fun, final String arg1, String arg2)
            throws Exception {
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("--SDK--", "HandleSdkSelectServer");

                Log.d("", "Quick===============CreateRole=================");
                AppActivity.Instace.sdkManager.SetRoleInfo(arg1);
            }
        });
        return "";
    }
}
