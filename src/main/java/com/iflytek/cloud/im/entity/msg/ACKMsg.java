package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ACK消息: the server's answer to a sent message (its id, seq id and time).
 */
public class ACKMsg extends MessageContent {
	public ACKMsg(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}
}
