/*
 * Passes arg1 unparsed to sdkManager.SetRoleInfo on the UI thread. It reaches that manager through
 * the static AppActivity.Instace, not through app, so Instace must be set by then; an empty string
 * returns at once.
 */
package org.cocos2dx.lua;

import android.util.Log;

class HandleSdkRolePlay implements IHandler {
    @Override
    public String handle(final AppInterface app, String fun, final String arg1, String arg2)
            throws Exception {
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("--SDK--", "HandleSdkRolePlay");
                Log.d("", "Quick===============InGame================");
                AppActivity.Instace.sdkManager.SetRoleInfo(arg1);

            }
        });
        return "";
    }
}
