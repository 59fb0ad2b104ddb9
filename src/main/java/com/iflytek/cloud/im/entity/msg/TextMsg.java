package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息: the body of a msgType 0 message.
 */
public class TextMsg {
	public TextMsg(JSONObject jsonObject) throws JSONException {
		text = jsonObject.optString("text", null);
	}

	public String getText() {
		return text;
	}

	private String text;
}
