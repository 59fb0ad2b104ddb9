/*
 * Reads the cmd integer from a control message's JSON; a missing or non-numeric cmd gives 0.
 */
package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频控制消息: the control command.
 */
public class AVControlMessageContent {
	public AVControlMessageContent(JSONObject jsonObject) throws JSONException {
		cmd = jsonObject.optInt("cmd");
	}

	public int getCmd() {
		return cmd;
	}

	private int cmd;
}
