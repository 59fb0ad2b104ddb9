/*
 * Returns an empty string and does nothing else.
 */
package org.cocos2dx.lua;

class HandleASRSdkClearRecordDir implements IHandler {
	@Override
	public String handle(AppInterface app, String funName, String arg, String extra) throws Exception {
		return "";
	}
}
