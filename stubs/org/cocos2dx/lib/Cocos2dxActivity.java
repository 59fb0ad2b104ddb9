// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine can't be had here): a plain
// Activity; with no GL thread, runOnGLThread runs the work on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
