package org.cocos2dx.lua;

public class AppConfig {
	// The app's external cache dir, set by AppActivity.onCreate.
	public static String EXTERNAL_CACHE_DIR = "";
}
