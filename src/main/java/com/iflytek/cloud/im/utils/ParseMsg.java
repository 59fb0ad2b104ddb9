/*
 * Turns JSON strings received over the IM channel into typed message entities, with no fields and
 * only static methods. Parsing happens in two stages: a string-level parse2* method builds an
 * envelope such as CommonMsgContent, and a content-level method then checks the envelope's msgType
 * or postType and parses its body or post result into TextMsg, ImageMsg, AudioMsg, VideoMsg,
 * PostRltText or PostRltVoice. Most methods let JSONException reach the caller. The ACK and
 * group-notification parsers catch it and return null instead.
 */
package com.iflytek.cloud.im.utils;

import com.iflytek.cloud.im.entity.msg.ACKMsg;
import com.iflytek.cloud.im.entity.msg.AVControlMessageContent;
import com.iflytek.cloud.im.entity.msg.AudioMsg;
import com.iflytek.cloud.im.entity.msg.CommonMsgContent;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupAppointMgrMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupExitMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupMsgContent;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupNewOwnerNotifyMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupNotifyKickMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupOpMgrMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupOperInviteMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupOperInviteRespMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupOperInviteVerifyRespMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupOperJoinMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupOperJoinRespMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupOperVerifyMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupRemoveGroupMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupRevokeMgrMsg;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupTransferOwnerMsg;
import com.iflytek.cloud.im.entity.msg.ImMessage;
import com.iflytek.cloud.im.entity.msg.ImageMsg;
import com.iflytek.cloud.im.entity.msg.OtherSideReadedNotifyMsg;
import com.iflytek.cloud.im.entity.msg.PostRltText;
import com.iflytek.cloud.im.entity.msg.PostRltVoice;
import com.iflytek.cloud.im.entity.msg.ReadedReceiptMsg;
import com.iflytek.cloud.im.entity.msg.SystemMsgContent;
import com.iflytek.cloud.im.entity.msg.TextMsg;
import com.iflytek.cloud.im.entity.msg.TipMsg;
import com.iflytek.cloud.im.entity.msg.VideoMsg;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseMsg {

	public static List<ImageMsg> parseSyncMsg(String jsonResultStr) {
		if (null == jsonResultStr) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(jsonResultStr);
			if (json.has("ret")) {
				// 解析返回码
				if (json.optInt("ret") != 0) {

				}
			}
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * The empty ImMessage fills itself from the parsed object through getMessageObject, so which
	 * fields end up set depends on that method.
	 */
	public static ImMessage parse2MsgFromJson(String recMsg)
			throws JSONException {
		JSONObject json = new JSONObject(recMsg);
		ImMessage msg = new ImMessage();
		msg.getMessageObject(json);
		return msg;
	}

	/**
	 * Each content parser accepts one msgType code: 0 is text, 1 is image, 2 is audio and 3 is
	 * video. A wrong type or a null body gives null, and a malformed body throws; for example,
	 * passing a type-1 envelope here returns null rather than failing.
	 */
	public static TextMsg parse2TextMsg(CommonMsgContent mtmsg)
			throws JSONException {
		if (mtmsg.getMsgType() == 0) {
			String msgBody = mtmsg.getMsgBody();
			if (msgBody == null)
				return null;
			JSONObject json = new JSONObject(msgBody);
			return toTextMsg(json);
		}
		return null;
	}

	public static AudioMsg parse2AudioMsg(CommonMsgContent mtmsg)
			throws JSONException {
		if (mtmsg.getMsgType() == 2) {
			String msgBody = mtmsg.getMsgBody();
			if (msgBody == null)
				return null;
			JSONObject json = new JSONObject(msgBody);
			return toAudioMsg(json);
		}
		return null;
	}

	public static ImageMsg parse2ImageMsg(CommonMsgContent mtmsg)
			throws JSONException {
		if (mtmsg.getMsgType() == 1) {
			String msgBody = mtmsg.getMsgBody();
			if (msgBody == null)
				return null;
			JSONObject json = new JSONObject(msgBody);
			return toImageMsg(json);
		}
		return null;
	}

	public static VideoMsg parse2VideoMsg(CommonMsgContent mtmsg)
			throws JSONException {
		if (mtmsg.getMsgType() == 3) {
			String msgBody = mtmsg.getMsgBody();
			if (msgBody == null)
				return null;
			JSONObject json = new JSONObject(msgBody);
			return toVideoMsg(json);
		}
		return null;
	}

	/**
	 * 解析msgType为2、postType为2的消息中的文本结果
	 */
	public static PostRltText parse2PostTextRlt(CommonMsgContent msg)
			throws JSONException {
		// Both codes must match. Unlike the plain content parsers, the JSON read here comes from
		// getPostRlt, not getMsgBody.
		if (msg.getMsgType() == 2
				&& msg.getPostType() == 2) {
			String msgBody = msg.getPostRlt();
			if (msgBody == null)
				return null;
			JSONObject json = new JSONObject(msgBody);
			PostRltText rltMsg = new PostRltText();
			rltMsg.parseJson(json);
			return rltMsg;
		}
		return null;
	}

	/**
	 * 解析msgType为0、postType为1的消息中的语音结果
	 */
	public static PostRltVoice parse2PostVoiceRlt(CommonMsgContent msg)
			throws JSONException {
		if (msg.getMsgType() == 0
				&& msg.getPostType() == 1) {
			String msgBody = msg.getPostRlt();
			if (msgBody == null)
				return null;
			JSONObject json = new JSONObject(msgBody);
			PostRltVoice rltMsg = new PostRltVoice();
			rltMsg.parseJson(json);
			return rltMsg;
		}
		return null;
	}

	/**
	 * 获取ack消息
	 */
	public static ACKMsg getAck(JSONObject message) {
		// A JSONException thrown by the ACKMsg constructor becomes a null result, so callers must
		// check for null rather than catch.
		try {
			return new ACKMsg(message);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Bad JSON is printed and turned into null here rather than thrown, which differs from most
	 * parsers in this class.
	 */
	public static GroupMsgContent parse2GroupMsgContent(String jsonMsg,
			int notifyType) {
		if (jsonMsg == null)
			return null;
		JSONObject msgJsonObj = null;
		try {
			msgJsonObj = new JSONObject(jsonMsg);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		GroupMsgContent gMsg = null;

		// notifyType picks the concrete subclass, 1 through 14. For example, 7 builds a
		// GroupNotifyKickMsg and 12 a GroupRemoveGroupMsg, while any other value leaves gMsg null
		// and the method returns null.
		switch (notifyType) {
		case 1:
			gMsg = new GroupOperInviteMsg(msgJsonObj);
			break;
		case 2:
			gMsg = new GroupOperJoinMsg(msgJsonObj);
			break;
		case 3:
			gMsg = new GroupOperVerifyMsg(msgJsonObj);
			break;
		case 4:
			gMsg = new GroupOperInviteRespMsg(msgJsonObj);
			break;
		case 5:
			gMsg = new GroupOperJoinRespMsg(msgJsonObj);
			break;
		case 6:
			gMsg = new GroupExitMsg(msgJsonObj);
			break;
		case 7:
			gMsg = new GroupNotifyKickMsg(msgJsonObj);
			break;
		case 8:
			gMsg = new GroupOperInviteVerifyRespMsg(msgJsonObj);
			break;
		case 9:
			gMsg = new GroupAppointMgrMsg(msgJsonObj);
			break;
		case 10:
			gMsg = new GroupRevokeMgrMsg(msgJsonObj);
			break;
		case 11:
			gMsg = new GroupTransferOwnerMsg(msgJsonObj);
			break;
		case 12:
			gMsg = new GroupRemoveGroupMsg(msgJsonObj);
			break;
		case 13:
			gMsg = new GroupOpMgrMsg(msgJsonObj);
			break;
		case 14:
			gMsg = new GroupNewOwnerNotifyMsg(msgJsonObj);
			break;
		default:
			break;
		}
		// Storing notifyType on the result lets later code tell the subtype apart through the
		// GroupMsgContent base type, for example type 7 for a kick.
		if (gMsg != null) {
			gMsg.setgMsgType(notifyType);
		}
		return gMsg;
	}

	/**
	 * This and the next few wrappers share one contract: null input gives null, malformed JSON
	 * throws JSONException, and otherwise the entity's own constructor reads the fields.
	 */
	public static CommonMsgContent parse2CommonContent(String jsonMsg)
			throws JSONException {
		if (jsonMsg == null)
			return null;
		JSONObject msgJsonObj = new JSONObject(jsonMsg);
		return new CommonMsgContent(msgJsonObj);
	}

	public static TipMsg parse2TipMsg(String jsonMsg) throws JSONException {
		if (jsonMsg == null)
			return null;
		JSONObject msgJsonObj = new JSONObject(jsonMsg);
		return new TipMsg(msgJsonObj);
	}

	public static ReadedReceiptMsg parse2ReadedReceiptMsg(String jsonMsg)
			throws JSONException {
		if (jsonMsg == null)
			return null;
		JSONObject msgJsonObj = new JSONObject(jsonMsg);
		return new ReadedReceiptMsg(msgJsonObj);
	}

	public static OtherSideReadedNotifyMsg parse2OtherSideReadedNotifyMsg(
			String jsonMsg) throws JSONException {
		if (jsonMsg == null)
			return null;
		JSONObject msgJsonObj = new JSONObject(jsonMsg);
		return new OtherSideReadedNotifyMsg(msgJsonObj);
	}

	public static SystemMsgContent parse2SystemMsgContent(String jsonMsg)
			throws JSONException {
		if (jsonMsg == null) {
			return null;
		}
		JSONObject msgJsonObj = new JSONObject(jsonMsg);
		return new SystemMsgContent(msgJsonObj);
	}

	public static AVControlMessageContent parse2AVMsgContent(String jsonMsg)
			throws JSONException {
		if (jsonMsg == null) {
			return null;
		}
		JSONObject msgJsonObj = new JSONObject(jsonMsg);
		return new AVControlMessageContent(msgJsonObj);
	}

	/**
	 * Both the string parse and the ACKMsg construction swallow their JSONException, so any
	 * failure here comes back as null.
	 */
	public static ACKMsg parse2Ack(String jsonMsg) {
		if (jsonMsg == null) {
			return null;
		}
		JSONObject obj;
		try {
			obj = new JSONObject(jsonMsg);
			return getAck(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static TextMsg toTextMsg(JSONObject json) throws JSONException {
		if (null == json) {
			return null;
		}

		return new TextMsg(json);
	}

	/**
	 * parse video
	 */
	private static VideoMsg toVideoMsg(JSONObject json) throws JSONException {
		if (null == json) {
			return null;
		}

		return new VideoMsg(json);

	}

	private static ImageMsg toImageMsg(JSONObject json) throws JSONException {
		if (null == json) {
			return null;
		}

		return new ImageMsg(json);

	}

	private static AudioMsg toAudioMsg(JSONObject json) throws JSONException {
		if (null == json) {
			return null;
		}

		return new AudioMsg(json);

	}

}
