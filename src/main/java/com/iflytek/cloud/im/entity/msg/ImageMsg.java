package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息: the body of a msgType 1 message, the image's URL.
 */
public class ImageMsg {
	public ImageMsg(JSONObject jsonObject) throws JSONException {
		url = jsonObject.optString("url", null);
	}

	public String getUrl() {
		return url;
	}

	private String url;
}
