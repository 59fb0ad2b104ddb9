/*
 * Reads the content string from the JSON; a missing content key gives null, not text.
 */
package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息: the system message's content.
 */
public class SystemMsgContent {
	public SystemMsgContent(JSONObject jsonObject) throws JSONException {
		content = jsonObject.optString("content", null);
	}

	public String getContent() {
		return content;
	}

	private String content;
}
