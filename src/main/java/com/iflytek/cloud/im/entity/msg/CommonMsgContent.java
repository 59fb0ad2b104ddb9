/*
 * Maps chat message content to and from JSON. The JSONObject constructor first reads the base
 * fields through MessageContent, then reads the post type, message type, body, extension and push
 * flag. generateFormatMsg writes the same keys on top of the superclass output. The body and
 * postRlt are held as JSON text and parsed back into objects only when formatting, and cloneFrom
 * copies every field from another instance.
 */
package com.iflytek.cloud.im.entity.msg;

import com.iflytek.cloud.im.core.util.LogDebug;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMsgContent extends MessageContent {
	public CommonMsgContent() {
	}

	public CommonMsgContent(JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		if (jsonObject.has("postType")) {
			// postRlt is kept only for post types 1, 2, 4 and 8; any other value, for example 3,
			// clears postRlt to null, and without a postType key the field is left unchanged.
			postType = jsonObject.optInt("postType");
			// 只有这些发送类型才读取postRlt
			if (postType == 1
					|| postType == 2
					|| postType == 4
					|| postType == 8) {
				if (jsonObject.has("postRlt")) {
					setPostRlt(jsonObject.optJSONObject("postRlt").toString());
				}
			} else {
				setPostRlt(null);
			}
		}

		if (jsonObject.has("msgType")) {
			msgType = jsonObject.optInt("msgType");
		}

		if (jsonObject.has("msg")) {
			try {
				// A non-object "msg" makes optJSONObject return null. The exception is caught, so
				// msgBody stays null and parsing goes on.
				msgBody = jsonObject.optJSONObject("msg").toString();
			} catch (NullPointerException e) {
				// 消息体为空
				LogDebug.e("MessageContent", "MessageBody maybe is null");
			}
		}

		if (jsonObject.has("ext")) {
			ext = jsonObject.optString("ext");
		}

		// optBoolean yields false when enablePush is absent, and generateFormatMsg writes the flag
		// back under the same key, so it survives a round trip.
		enabledPush = jsonObject.optBoolean("enablePush");
	}

	/**
	 * 根据输入的content来设置消息内容
	 */
	public void cloneFrom(CommonMsgContent content) {
		// Copies base and subclass fields alike, so afterwards both instances share the same
		// string references.
		this.sender = content.sender;
		this.receiver = content.receiver;
		this.recvType = content.recvType;
		this.cMsgID = content.cMsgID;
		this.sendTime = content.sendTime;
		this.state = content.state;
		this.hasRead = content.hasRead;
		this.seqID = content.seqID;
		this.otherSideRead = content.otherSideRead;
		this.ext = content.ext;
		this.postType = content.postType;
		this.enabledPush = content.enabledPush;
		this.msgBody = content.msgBody;
		this.postRlt = content.postRlt;
		this.msgType = content.msgType;
	}

	@Override
	public JSONObject generateFormatMsg() throws JSONException {
		// 生成消息格式化
		JSONObject json = super.generateFormatMsg();
		// 消息类型
		json.put("msgType", getMsgType());

		// 消息发送类型
		if (postType != 0) {
			json.put("postType", getPostType());
		} else {
			// postType is always written, as 0 when unset, so readers find the key even for plain
			// messages.
			json.put("postType", 0);
		}
		// 是否能够推送
		json.put("enablePush", enabledPush);

		// 扩展内容
		if (getExt() != null) {
			json.put("ext", getExt());
		}

		// 消息内容
		if (getMsgBody() != null) {
			// msgBody is stored as text and parsed again here, so it must hold a JSON object
			// string; when it is null an empty object is sent instead.
			json.putOpt("msg", new JSONObject(getMsgBody()));
		} else {
			json.putOpt("msg", new JSONObject());
		}

		// 消息postRlt
		if (getPostRlt() != null) {
			json.putOpt("postRlt", new JSONObject(getPostRlt()));
		} else {
			// putOpt skips a null value, so the postRlt key is left out rather than written as
			// null.
			json.putOpt("postRlt", null);
		}

		return json;
	}

	public String getPostRlt() {
		return postRlt;
	}

	public void setPostRlt(String postRlt) {
		this.postRlt = postRlt;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	/**
	 * 获取消息体
	 */
	public String getMsgBody() {
		return msgBody;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * 获取消息的扩展内容
	 */
	public String getExt() {
		return ext;
	}

	public int getPostType() {
		return postType;
	}

	public void setEnabledPush(boolean enabledPush) {
		this.enabledPush = enabledPush;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	/**
	 * 开启消息的推送功能
	 */
	public void enablePush() {
		this.enabledPush = true;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * 消息类型
	 */
	protected int msgType = -1;

	/**
	 * 回复接收类型
	 */
	protected int postType = 0;

	/**
	 * postRlt
	 */
	protected String postRlt;

	/**
	 * 是否启动推送功能
	 */
	protected boolean enabledPush;

	/**
	 * 扩展域
	 */
	protected String ext = null;

	/**
	 * 消息体
	 */
	protected String msgBody;
}
