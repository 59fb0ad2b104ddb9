package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对方已读通知: the chat whose other side has read up to seqID.
 */
public class OtherSideReadedNotifyMsg {
	public OtherSideReadedNotifyMsg(JSONObject jsonObject) throws JSONException {
		chatId = jsonObject.optString("chatId", null);
		seqID = jsonObject.optLong("seqID");
	}

	public String getChatId() {
		return chatId;
	}

	public long getSeqID() {
		return seqID;
	}

	private String chatId;

	private long seqID;
}
