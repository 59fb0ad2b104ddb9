// Stand-in for the QuickSDK sign-in and billing SDK's LogoutNotifier (the real SDK can't be had
// here): the logout result callback.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
