package com.iflytek.cloud.im.core.service;

/**
 * The IM user whose messages are stored; set when the IM client logs in.
 */
public class UserSession {

	private static String currentUserId;

	public static String getCurrentUserId() {
		return currentUserId;
	}

	public static void setCurrentUserId(String userId) {
		currentUserId = userId;
	}
}
