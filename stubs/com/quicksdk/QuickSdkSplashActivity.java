// Stand-in for the QuickSDK sign-in and billing SDK's splash screen (the real SDK can't be had
// here): a plain view in the game's colour, then onSplashStop once, posted on the main looper.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler(Looper.getMainLooper()).post(this::onSplashStop);
	}

	public abstract void onSplashStop();

	public abstract int getBackgroundColor();
}
