package com.iflytek.cloud.im.entity.msg;

import org.json.JSONObject;

/**
 * 群通知消息: each kind of group notice (ParseMsg.parse2GroupMsgContent picks it by notify type)
 * carries the group id and the user it is about.
 */
public class GroupNotifyMsg {

	public static class GroupMsgContent {
		public GroupMsgContent(JSONObject jsonObject) {
			gid = jsonObject.optString("gid", null);
			uid = jsonObject.optString("uid", null);
		}

		public void setgMsgType(int gMsgType) {
			this.gMsgType = gMsgType;
		}

		public int getgMsgType() {
			return gMsgType;
		}

		public String getGid() {
			return gid;
		}

		public String getUid() {
			return uid;
		}

		private int gMsgType;

		private String gid;

		private String uid;
	}

	/**
	 * The replies (4, 5, 8): whether uid accepts.
	 */
	public static class GroupReplyMsg extends GroupMsgContent {
		public GroupReplyMsg(JSONObject jsonObject) {
			super(jsonObject);
			accept = jsonObject.optBoolean("accept");
		}

		public boolean isAccept() {
			return accept;
		}

		private boolean accept;
	}

	/**
	 * 1 邀请入群: uid invites.
	 */
	public static class GroupOperInviteMsg extends GroupMsgContent {
		public GroupOperInviteMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 2 申请入群: uid asks to join.
	 */
	public static class GroupOperJoinMsg extends GroupMsgContent {
		public GroupOperJoinMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 3 入群验证: uid's request awaits verification.
	 */
	public static class GroupOperVerifyMsg extends GroupMsgContent {
		public GroupOperVerifyMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 4 邀请回复: uid accepts the invitation or not.
	 */
	public static class GroupOperInviteRespMsg extends GroupReplyMsg {
		public GroupOperInviteRespMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 5 申请回复: uid accepts the request or not.
	 */
	public static class GroupOperJoinRespMsg extends GroupReplyMsg {
		public GroupOperJoinRespMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 6 退群: uid left.
	 */
	public static class GroupExitMsg extends GroupMsgContent {
		public GroupExitMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 7 踢出: uid was kicked.
	 */
	public static class GroupNotifyKickMsg extends GroupMsgContent {
		public GroupNotifyKickMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 8 邀请验证回复: uid accepts the invitation's verification or not.
	 */
	public static class GroupOperInviteVerifyRespMsg extends GroupReplyMsg {
		public GroupOperInviteVerifyRespMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 9 任命管理员: uid became a manager.
	 */
	public static class GroupAppointMgrMsg extends GroupMsgContent {
		public GroupAppointMgrMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 10 撤销管理员: uid is no longer a manager.
	 */
	public static class GroupRevokeMgrMsg extends GroupMsgContent {
		public GroupRevokeMgrMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 11 转让群主: the group was handed to uid.
	 */
	public static class GroupTransferOwnerMsg extends GroupMsgContent {
		public GroupTransferOwnerMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 12 解散群: uid removed the group.
	 */
	public static class GroupRemoveGroupMsg extends GroupMsgContent {
		public GroupRemoveGroupMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 13 管理员操作: uid, a manager, acted.
	 */
	public static class GroupOpMgrMsg extends GroupMsgContent {
		public GroupOpMgrMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}

	/**
	 * 14 新群主通知: uid is the new owner.
	 */
	public static class GroupNewOwnerNotifyMsg extends GroupMsgContent {
		public GroupNewOwnerNotifyMsg(JSONObject jsonObject) {
			super(jsonObject);
		}
	}
}
