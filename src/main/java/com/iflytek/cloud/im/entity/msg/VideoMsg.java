package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息: the body of a msgType 3 message, the video's URL.
 */
public class VideoMsg {
	public VideoMsg(JSONObject jsonObject) throws JSONException {
		url = jsonObject.optString("url", null);
	}

	public String getUrl() {
		return url;
	}

	private String url;
}
