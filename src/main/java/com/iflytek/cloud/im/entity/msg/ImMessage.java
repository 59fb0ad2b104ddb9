/*
 * Holds the envelope of an IM packet (version, service type, command, app id, device type and
 * content text) and converts it to and from JSON. getMessageObject fills the fields from a
 * received object. format2Json and json2String rebuild that object, parsing content back from its
 * stored text. Json2Content turns a content object into an ACKMsg for command types 2 to 4.
 */
package com.iflytek.cloud.im.entity.msg;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessage implements Serializable{
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * 平台来源
	 */
	private int deviceType;

	/**
	 * 获取appid
	 */
	public String getAppid() {
		return appid;
	}

	/**
	 * 指令类型
	 */
	public int getCmd() {
		return cmd;
	}

	/**
	 * 获取消息体内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 消息服务类型
	 */
	public int getServiceType() {
		return serviceType;
	}

	/**
	 * 获取消息版本信息
	 */
	public String getVersion() {
		return version;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public JSONObject format2Json() {
		JSONObject json = new JSONObject();
		try {
			json.put("version", getVersion());
			json.put("serviceType", getServiceType());
			json.put("cmd", getCmd());
			json.put("appid", getAppid());
			json.put("content", new JSONObject(getContent()));
			json.put("deviceType", getDeviceType());
		} catch (JSONException e) {
			// The error is only printed and the object is still returned; keys put before the
			// failing one stay, so content that is not JSON text yields an object without content
			// and deviceType.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 将消息数据格式化转换成字符串格式
	 */
	public String json2String() throws JSONException {
		return format2Json().toString();
	}

	/**
	 * 将Json转换为本地消息类
	 */
	public void getMessageObject(JSONObject json) throws JSONException {
		// Missing keys become empty strings or 0 through the opt getters, while content keeps its
		// earlier value when absent.
		setAppid(json.optString("appid"));
		setCmd(json.optInt("cmd"));
		setServiceType(json.optInt("serviceType"));
		setVersion(json.optString("version"));
		setDeviceType(json.optInt("deviceType"));

		if (json.has("content")) {
			setContent(json.optJSONObject("content").toString());
		}
	}

	/**
	 * Json转化为消息内容
	 */
	public MessageContent Json2Content(JSONObject json, int cmdType) throws JSONException {
		// Types 2, 3 and 4 each parse json as an ACKMsg; type 1 and every other value return null.
		switch (cmdType) {
		case 1:
			json.optInt("msgType");
			break;
		case 2:
			// ACK消息
			return new ACKMsg(json);
			
		case 3:
			return new ACKMsg(json);
			
		case 4:
			return new ACKMsg(json);
		default:
			break;
		}
		return null;
	}

	/**
	 * 消息内容
	 */
	private String content;

	/**
	 * 版本信息
	 */
	private String version;

	/**
	 * 消息服务类型
	 */
	private int serviceType;

	/**
	 * 消息指令
	 */
	private int cmd;

	/**
	 * 消息应用ID
	 */
	private String appid;
}
