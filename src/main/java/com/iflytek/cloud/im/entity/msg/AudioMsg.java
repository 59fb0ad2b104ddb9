package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息: the body of a msgType 2 message, the audio's URL.
 */
public class AudioMsg {
	public AudioMsg(JSONObject jsonObject) throws JSONException {
		url = jsonObject.optString("url", null);
	}

	public String getUrl() {
		return url;
	}

	private String url;
}
