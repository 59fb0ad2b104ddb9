// Stand-in for the QuickSDK sign-in and billing SDK's Extend (the real SDK can't be had here): the
// stand-in's own channel number.
package com.quicksdk;

public class Extend {
	private static final Extend instance = new Extend();
	private static final int CHANNEL_TYPE = 9;

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}
}
