// Stand-in for the QuickSDK sign-in and billing SDK's PayNotifier (the real SDK can't be had
// here): the payment result callback.
package com.quicksdk.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onFailed(String cpOrderID, String message, String extrasParams);

	void onCancel(String cpOrderID);
}
