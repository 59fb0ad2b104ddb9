/*
 * Parses a read receipt: a missing chatId stays null and a missing seqID reads as 0;
 * OtherSideReadedNotifyMsg reuses this parsing unchanged.
 */
package com.iflytek.cloud.im.entity.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已读回执: the chat read here up to seqID.
 */
public class ReadedReceiptMsg {
	public ReadedReceiptMsg(JSONObject jsonObject) throws JSONException {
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
