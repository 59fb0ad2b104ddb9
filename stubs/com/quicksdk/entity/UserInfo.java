// Stand-in for the QuickSDK sign-in and billing SDK's UserInfo (the real SDK can't be had here):
// the user id and token of one sign-in.
package com.quicksdk.entity;

public class UserInfo {
	private final String uid;
	private final String token;

	public UserInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUID() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
