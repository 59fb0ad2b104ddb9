// Stand-in for the QuickSDK sign-in and billing SDK's ExitNotifier (the real SDK can't be had
// here): the exit result callback.
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
