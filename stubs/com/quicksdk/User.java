// Stand-in for the QuickSDK sign-in and billing SDK's User (the real SDK can't be had here): each
// sign-in gets a new user id and token; role info is only logged.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final String TAG = "QuickSDK";
	private static final User instance = new User();
	private int signIns;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		QuickSDK.getInstance().loginNotifier.onSuccess(signIn());
	}

	public void logout(Activity activity) {
		Log.d(TAG, "logout");
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	// What the user does in the SDK's own account window: switching signs in anew.
	public void switchAccount(Activity activity) {
		QuickSDK.getInstance().switchAccountNotifier.onSuccess(signIn());
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		Log.d(TAG, "setGameRoleInfo " + roleInfo + " isCreate=" + isCreate);
	}

	private UserInfo signIn() {
		UserInfo user = new UserInfo("user" + (++signIns), UUID.randomUUID().toString());
		Log.d(TAG, "login " + user.getUID());
		return user;
	}
}
