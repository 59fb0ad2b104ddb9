package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息的语音结果 (postRlt of msgType 0, postType 1): the voice's URL.
 */
public class PostRltVoice {
	/**
	 * A result without url throws JSONException.
	 */
	public void parseJson(JSONObject json) throws JSONException {
		url = json.getString("url");
	}

	public String getUrl() {
		return url;
	}

	private String url;
}
