// Stand-in for the QuickSDK sign-in and billing SDK's LoginNotifier (the real SDK can't be had
// here): the result callback of a sign-in.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onFailed(String code, String message);

	void onCancel();
}
