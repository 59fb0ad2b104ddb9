/*
 * Holds the header fields that every stored message shares and converts them to and from JSON
 * under the same key names, so a new MessageContent(generateFormatMsg()) reads back the values it
 * wrote. Subclasses such as TipMsg extend generateFormatMsg with their own keys, and local2String
 * reaches those overrides through the call, which makes it the one text form for storage. Example:
 * parsing {"sender":"u1"} leaves receiver and cMsgID null and all numbers 0; writing that back
 * gives sender and zeros, but no receiver or cMsgID key.
 */
package com.iflytek.cloud.im.entity.msg;

import com.iflytek.cloud.im.core.util.LogDebug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息基类: the fields every message carries, kept in JSON under their own names.
 */
public class MessageContent {
	/**
	 * Leaves every string null and every number 0 until the setters or a subclass fill them.
	 */
	public MessageContent() {
	}

	/**
	 * optString with a null fallback turns a missing key into null, not text; optInt and optLong
	 * turn a missing or unparsable number into 0.
	 */
	public MessageContent(JSONObject jsonObject) throws JSONException {
		sender = jsonObject.optString("sender", null);
		receiver = jsonObject.optString("receiver", null);
		recvType = jsonObject.optInt("recvType");
		cMsgID = jsonObject.optString("cMsgID", null);
		sendTime = jsonObject.optLong("sendTime");
		state = jsonObject.optInt("state");
		hasRead = jsonObject.optInt("hasRead");
		seqID = jsonObject.optLong("seqID");
		otherSideRead = jsonObject.optInt("otherSideRead");
	}

	/**
	 * A null string field is dropped from the JSON, since org.json removes a key put with null,
	 * and it reads back as null through the constructor.
	 */
	public JSONObject generateFormatMsg() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("sender", sender);
		json.put("receiver", receiver);
		json.put("recvType", recvType);
		json.put("cMsgID", cMsgID);
		json.put("sendTime", sendTime);
		json.put("state", state);
		json.put("hasRead", hasRead);
		json.put("seqID", seqID);
		json.put("otherSideRead", otherSideRead);
		return json;
	}

	/**
	 * 本地存储的消息文本; null when the message can't be formatted.
	 */
	public String local2String() {
		try {
			// Calls the overridable generateFormatMsg, so a subclass's extra keys are part of the
			// stored text.
			return generateFormatMsg().toString();
		} catch (JSONException e) {
			// The failure is only logged; callers must handle the null result.
			LogDebug.e("MessageContent", "local2String: " + e.getMessage());
			return null;
		}
	}

	public String getSender() {
		return sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public int getRecvType() {
		return recvType;
	}

	public String getCMsgID() {
		return cMsgID;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getHasRead() {
		return hasRead;
	}

	public void setHasRead(int hasRead) {
		this.hasRead = hasRead;
	}

	public long getSeqID() {
		return seqID;
	}

	public void setSeqID(long seqID) {
		this.seqID = seqID;
	}

	public int getOtherSideRead() {
		return otherSideRead;
	}

	public void setOtherSideRead(int otherSideRead) {
		this.otherSideRead = otherSideRead;
	}

	protected String sender;

	protected String receiver;

	protected int recvType;

	protected String cMsgID;

	protected long sendTime;

	protected int state;

	protected int hasRead;

	protected long seqID;

	protected int otherSideRead;
}
