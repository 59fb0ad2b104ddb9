package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对方已读通知: the chat whose other side has read up to seqID.
 */
public class OtherSideReadedNotifyMsg extends ReadedReceiptMsg {
	public OtherSideReadedNotifyMsg(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}
}
