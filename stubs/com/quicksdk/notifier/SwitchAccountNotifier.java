// Stand-in for the QuickSDK sign-in and billing SDK's SwitchAccountNotifier (the real SDK can't be
// had here): the result callback of an account switch.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);

	void onFailed(String code, String message);

	void onCancel();
}
