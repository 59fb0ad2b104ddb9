/*
 * Runs the game's single activity and wires the native side to Lua: onCreate publishes the
 * activity through static fields, creates the SDK and audio managers, starts the real-time voice
 * wrapper and analytics, and asks for permissions before the SDK starts. Every later lifecycle
 * callback runs super first, then forwards to sdkManager, and for start, resume, pause, stop and
 * destroy also to Countly. The back key is taken from the engine and handed to the SDK's exit
 * flow.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

import yl.util.countly.Countly;

/**
 * The game's activity: sets up the SDK, the voice features and analytics, and forwards its
 * lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {
	public static final String Tag = "AppActivity";
	/**
	 * Set in onCreate; AppInterface reads audioManager through it, so Lua audio calls made before
	 * onCreate reaches audioManager's creation hit a null and are caught by AppInterface.callJava.
	 */
	public static AppActivity Instace;
	public SdkManager sdkManager;
	public AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Instace = this;
		// Stored for code that needs the cache path without a Context.
		AppConfig.EXTERNAL_CACHE_DIR = getExternalCacheDir().getAbsolutePath();
		// Must precede any jsonCallbackRunGL, which posts Lua callbacks through this activity's GL
		// thread.
		AppInterface.app._activity = this;
		sdkManager = new SdkManager(this);
		// The SDK starts whatever the user answers; a denial only warns that the game may not
		// run normally.
		PermissionUtils.getInstance().checkPermission(this, PermissionUtils.INIT, new PermissionUtils.PermissionCallBack() {
			@Override
			public void onSuccess() {
				sdkManager.initSDK();
			}

			@Override
			public void onFailed() {
				sdkManager.initSDK();
			}
		});
		audioManager = new AudioManager();
		audioManager.init(this);
		// The audio manager and voice wrapper start without waiting for the permission answer.
		CloudVoiceRealTimeVoiceLuaWrapper.init(this, true);
		// start creates Countly's queue and crash handler; the lifecycle calls that follow use
		// that queue, so start must come first.
		Countly.start(this);
		Countly.onCreate();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so PermissionUtils can run the callback passed to checkPermission in onCreate.
		PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdkManager.onStart();
		Countly.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdkManager.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdkManager.onResume();
		Countly.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkManager.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdkManager.onPause();
		Countly.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdkManager.onStop();
		Countly.onStop();
	}

	@Override
	protected void onDestroy() {
		// The audio manager is released only here, after the SDK's teardown.
		super.onDestroy();
		sdkManager.onDestroy();
		audioManager.destroy();
		Countly.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdkManager.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		sdkManager.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		sdkManager.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs before the back check, so analytics also counts back presses.
		Countly.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit dialog asks first; the SDK's exit result ends the game.
			sdkManager.exit();
			// Returning true stops Cocos2dxActivity from handling back itself.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
