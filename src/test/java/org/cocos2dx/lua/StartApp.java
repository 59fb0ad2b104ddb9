package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The app's start, not a test (surefire's default includes skip this name): run it with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It prints the log as the app comes up. Tests start the app through start() too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private static final String TAG = "StartApp";

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Log.i(TAG, "the game is running: " + start().getClass().getSimpleName());
	}

	// Opens the launcher activity, follows the splash to the game and allows the permissions the
	// game asks for, as a user would.
	static AppActivity start() {
		GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
		Log.i(TAG, "splash shown: " + splash.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Log.i(TAG, "splash ended, opening " + next.getComponent().getClassName());
		AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
		Log.i(TAG, "the user allows " + Arrays.toString(asked.requestedPermissions));
		shadowOf(app.getApplication()).grantPermissions(asked.requestedPermissions);
		app.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
		shadowOf(Looper.getMainLooper()).idle();
		return app;
	}
}
