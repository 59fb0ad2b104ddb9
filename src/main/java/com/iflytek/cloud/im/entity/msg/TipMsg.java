/*
 * Adds tipType to the shared message fields; a missing tipType reads as 0, and the key is written
 * back for storage.
 */
package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示消息: a message whose tipType is nonzero.
 */
public class TipMsg extends MessageContent {
	public TipMsg(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		tipType = jsonObject.optInt("tipType");
	}

	@Override
	public JSONObject generateFormatMsg() throws JSONException {
		// The shared fields go in first and tipType is added after, so the stored text parses back
		// through this class's constructor.
		JSONObject json = super.generateFormatMsg();
		json.put("tipType", tipType);
		return json;
	}

	public int getTipType() {
		return tipType;
	}

	protected int tipType;
}
