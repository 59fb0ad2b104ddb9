package org.cocos2dx.lua;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * Opens AppActivity when the QuickSDK splash ends, then finishes itself so Back does not return to
 * the splash.
 */
public class GameSplashActivity extends QuickSdkSplashActivity {

	// Called when the splash screen ends; enters the game
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(GameSplashActivity.this, AppActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public int getBackgroundColor(){
		return Color.WHITE;
	}


}
