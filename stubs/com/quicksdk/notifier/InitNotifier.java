// Stand-in for the QuickSDK sign-in and billing SDK's InitNotifier (the real SDK can't be had
// here): the init result callback.
package com.quicksdk.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
