package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息的文本结果 (postRlt of msgType 2, postType 2).
 */
public class PostRltText {
	/**
	 * A result without text throws JSONException.
	 */
	public void parseJson(JSONObject json) throws JSONException {
		text = json.getString("text");
	}

	public String getText() {
		return text;
	}

	private String text;
}
