/*
 * Reads and writes one-to-one chat messages through the shared DatabaseHelper instance, so
 * DatabaseHelper.init must have run before any method here. Lookups build SELECT statements by
 * string concatenation, escaping IDs with StringUtil, and pass them to queryMessages.
 * queryMessages turns each row into a TipMsg or CommonMsgContent, using the stored JSON content
 * plus the state, read-flag, sequence and send-time columns. Writes use bound arguments:
 * saveMessage inserts a new row or falls back to updateMessage when the ID already exists, and the
 * mark and state methods update flags across a chat or a single message.
 */
package com.iflytek.cloud.im.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.iflytek.cloud.im.core.service.UserSession;
import com.iflytek.cloud.im.core.util.StringUtil;
import com.iflytek.cloud.im.entity.msg.CommonMsgContent;
import com.iflytek.cloud.im.entity.msg.MessageContent;
import com.iflytek.cloud.im.entity.msg.TipMsg;
import com.iflytek.cloud.im.utils.ParseMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类为 messageTable 的实体类 负责对 database 中的 message 表的操作
 */
public class MessageStore {

	private Context context = null;

	public MessageStore(Context context) {
		this.context = context;
	}

	/**
	 * 获取消息
	 * 
	 * @param chatId
	 *            聊天ID
	 * @return
	 */
	public ArrayList<MessageContent> getMessages(String chatId)
			throws SQLiteException {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append(DatabaseHelper.TABLE_MESSAGE);
		builder.append(" WHERE ");
		builder.append(DatabaseHelper.MESSAGE_CHAT_ID);
		builder.append("=");
		// rawQuery takes no bound arguments, so the chat ID is escaped and placed inside a quoted
		// SQL literal.
		builder.append("'" + StringUtil.escapeStringForSql(chatId) + "'");
		// Returns the whole chat oldest first; send time decides the order and SEQ_ID breaks ties
		// between equal times.
		builder.append(" ORDER BY ");
		builder.append(DatabaseHelper.MESSAGE_FIELD_SEND_TIME);
		builder.append(" ASC");
		builder.append(", ");
		builder.append(DatabaseHelper.MESSAGE_FIELD_SEQ_ID);
		builder.append(" ASC");
		return queryMessages(builder.toString());
	}

	/**
	 * 加载某段时间的会话消息
	 * 
	 * @param chatId
	 * @param count
	 * @param startMessage
	 * @return
	 * @throws SQLiteException
	 */
	public ArrayList<MessageContent> getMessagesBefore(String chatId,
			int count, MessageContent startMessage) throws SQLiteException {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append(DatabaseHelper.TABLE_MESSAGE);
		builder.append(" WHERE ");
		builder.append(DatabaseHelper.MESSAGE_CHAT_ID);
		builder.append("=");
		builder.append("'" + StringUtil.escapeStringForSql(chatId) + "'");
		// Without a start message, the newest count messages come back; with one, only those whose
		// SEQ_ID is below its SEQ_ID. Example: seqs 10 to 15, a start message with seq 13 and
		// count 2 give 12 then 11, provided send times rise with seq.
		if (startMessage != null) {
			builder.append(" AND ");
			builder.append(DatabaseHelper.MESSAGE_FIELD_SEQ_ID);
			builder.append("<");
			builder.append(startMessage.getSeqID());
		}
		builder.append(" ORDER BY ");
		builder.append(DatabaseHelper.MESSAGE_FIELD_SEND_TIME);
		// Descending order plus LIMIT picks the most recent rows, so the returned list is newest
		// first.
		builder.append(" DESC");
		builder.append(", ");
		builder.append(DatabaseHelper.MESSAGE_FIELD_SEQ_ID);
		builder.append(" DESC");
		builder.append(" LIMIT ");
		// count goes into the SQL unchanged; SQLite treats a negative LIMIT as no limit.
		builder.append(count);

		return queryMessages(builder.toString());
	}

	/**
	 * 获取未读的消息
	 * 
	 * @param chatId
	 * @return
	 */
	public ArrayList<MessageContent> getUnsentMessages(String chatId)
			throws SQLiteException {
		// 按发送时间和队列编号升序
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append(DatabaseHelper.TABLE_MESSAGE);
		builder.append(" WHERE ");
		// Filters on the read-flag column, so the result is this chat's messages whose STATUS is
		// still 0.
		builder.append(DatabaseHelper.MESSAGE_FIELD_HAS_READ);
		builder.append("=0");
		builder.append(" AND ");
		builder.append(DatabaseHelper.MESSAGE_CHAT_ID);
		builder.append("=");
		builder.append("'" + StringUtil.escapeStringForSql(chatId) + "'");
		builder.append(" ORDER BY ");
		builder.append(DatabaseHelper.MESSAGE_FIELD_SEND_TIME);
		builder.append(" ASC");
		builder.append(", ");
		builder.append(DatabaseHelper.MESSAGE_FIELD_SEQ_ID);
		builder.append(" ASC");

		return queryMessages(builder.toString());
	}

	/**
	 * 查找指定会话中的最后一条消息
	 * 
	 * @param chatId
	 * @return
	 */
	public MessageContent getLastMessage(String chatId) {
		// 根据时间和seqid排序
		StringBuilder builder = new StringBuilder();

		builder.append("SELECT * FROM ");
		builder.append(DatabaseHelper.TABLE_MESSAGE);
		builder.append(" WHERE ");
		builder.append(DatabaseHelper.MESSAGE_CHAT_ID);
		builder.append("=");
		builder.append("'" + StringUtil.escapeStringForSql(chatId) + "'");
		builder.append(" ORDER BY ");
		builder.append(DatabaseHelper.MESSAGE_FIELD_SEND_TIME);
		builder.append(" DESC");
		builder.append(", ");
		builder.append(DatabaseHelper.MESSAGE_FIELD_SEQ_ID);
		builder.append(" DESC");
		// Same order as getMessagesBefore, limited to one row: the latest by send time, then by
		// SEQ_ID.
		builder.append(" LIMIT 1");

		ArrayList<MessageContent> messages = queryMessages(builder.toString());

		// A chat with no stored messages gives null.
		return messages.size() > 0 ? messages.get(0) : null;
	}

	/**
	 * 根据Msg ID 获取消息实体
	 * 
	 * @param msgID
	 * @return
	 */
	public MessageContent getMessageById(String msgID) {
		// The existence check is a separate query; an unknown ID returns null before the SELECT is
		// built.
		if (!hasMessage(msgID)) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append(DatabaseHelper.TABLE_MESSAGE);
		builder.append(" WHERE ");
		builder.append(DatabaseHelper.MESSAGE_ID);
		builder.append("=");
		builder.append("'" + StringUtil.escapeStringForSql(msgID) + "'");
		ArrayList<MessageContent> messages = queryMessages(builder.toString());
		if (messages.size() > 0) {
			return messages.get(0);
		}

		return null;
	}

	/**
	 * 获取本地所有会话，chatId列表
	 * 
	 * @return
	 */
	public List<String> getChatIds() {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ");
		builder.append(DatabaseHelper.MESSAGE_CHAT_ID);
		builder.append(" FROM ");
		builder.append(DatabaseHelper.TABLE_MESSAGE);
		// GROUP BY yields each chat ID once however many messages it has; with no ORDER BY, the
		// order of the list is unspecified.
		builder.append(" GROUP BY ");
		builder.append(DatabaseHelper.MESSAGE_CHAT_ID);
		Cursor cursor = DatabaseHelper.getInstance().rawQuery(
				builder.toString());
		List<String> chatIds = new ArrayList<String>();
		// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop body
		// never runs and an empty list is returned.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			chatIds.add(cursor.getString(0));
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return chatIds;
	}

	/**
	 * 根据查询条件获得消息
	 * 
	 * @param cmdString
	 */
	private ArrayList<MessageContent> queryMessages(String cmdString) {
		// Expects full rows in the column order that onCreate gives the one-to-one table: 1
		// SEND_TIME, 4 CONTENT, 6 STATUS, 7 STATE, 8 SEQ_ID, 9 OTHER_SIDE_READED. Any query passed
		// here must therefore select all columns.
		ArrayList<MessageContent> messages = new ArrayList<MessageContent>();
		Cursor cursor = DatabaseHelper.getInstance()
				.rawQuery(cmdString);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			JSONObject json;
			try {
				// A row whose content is not valid JSON throws JSONException, is left out of the
				// list, and the loop moves on to the next row.
				json = new JSONObject(cursor.getString(4));
				int state = cursor.getInt(7);
				int hasRead = cursor.getInt(6);
				long seqID = cursor.getLong(8);
				// 对方是否已读
				int otherSideReaded = cursor.getInt(9);
				long sendTime = cursor.getLong(1);
				// A non-zero tipType in the stored JSON marks a tip message; a missing or 0 value
				// means an ordinary message. Tip messages do not receive the other-side read flag.
				if (json.optInt("tipType") != 0) {
					TipMsg msg = ParseMsg.parse2TipMsg(cursor.getString(4));
					msg.setState(state);
					msg.setHasRead(hasRead);
					msg.setSeqID(seqID);
					msg.setSendTime(sendTime);
					messages.add(msg);
				} else {
					CommonMsgContent commonContent = ParseMsg
							.parse2CommonContent(cursor.getString(4));
					commonContent.setState(state);
					commonContent.setHasRead(hasRead);
					commonContent.setSeqID(seqID);
					commonContent.setOtherSideRead(otherSideReaded);
					commonContent.setSendTime(sendTime);
					messages.add(commonContent);
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return messages;
	}

	/**
	 * 向 message 表中新插入一条消息
	 * 
	 * @param msg
	 * @return
	 */
	public boolean saveMessage(MessageContent msg) {
		// The chat ID decides which conversation the row belongs to. With recvType 1 it is the
		// receiver; otherwise it is the receiver when the current user sent the message, else the
		// sender. Example: recvType 2, sender u2 while u1 is logged in, gives chat ID u2.
		ContentValues values = new ContentValues();
		// 消息ID
		values.put(DatabaseHelper.MESSAGE_ID, msg.getCMsgID());
		// 消息时间
		values.put(DatabaseHelper.MESSAGE_FIELD_SEND_TIME, msg.getSendTime());
		// 消息类型
		values.put(DatabaseHelper.MESSAGE_FIELD_RECEIVE_TYPE,
				msg.getRecvType());
		// 接收者类型 如果是单聊 则为接收者ID
		if (msg.getRecvType() == 1) {
			values.put(DatabaseHelper.MESSAGE_CHAT_ID, msg.getReceiver());
		} else {
			// 如果是群聊/公众账号 接收者为群号/公众账号ID
			if (msg.getSender().equals(UserSession.getCurrentUserId())) {
				// 如果当前用户为发送者，聊天id为接收者id
				values.put(DatabaseHelper.MESSAGE_CHAT_ID, msg.getReceiver());
			} else {
				// 否则表示这是别人的消息，chartid为发送者id
				values.put(DatabaseHelper.MESSAGE_CHAT_ID, msg.getSender());
			}
		}
		// 发送者ID
		values.put(DatabaseHelper.MESSAGE_SENDER, msg.getSender());
		// 阅读状态
		values.put(DatabaseHelper.MESSAGE_FIELD_HAS_READ, msg.getHasRead());
		// 发送状态
		values.put(DatabaseHelper.MESSAGE_FIELD_STATE, msg.getState());
		// 消息序列号
		values.put(DatabaseHelper.MESSAGE_FIELD_SEQ_ID, msg.getSeqID());
		// 对方阅读状态
		values.put(DatabaseHelper.MESSAGE_FIELD_OTHER_SIDE_READ,
				msg.getOtherSideRead());
		// 消息内容
		// 将内容转换为JSON保存
		if (msg instanceof CommonMsgContent) {
			// Only CommonMsgContent and TipMsg get a CONTENT value. For any other subtype the
			// column stays unset, so on the insert path the NOT NULL constraint rejects the row
			// and the method returns false.
			values.put(DatabaseHelper.MESSAGE_CONTENT,
					((CommonMsgContent) msg).local2String());
		} else if (msg instanceof TipMsg) {
			values.put(DatabaseHelper.MESSAGE_CONTENT,
					((TipMsg) msg).local2String());
		}

		// An ID already in the table goes through updateMessage instead, which leaves MSG_ID and
		// OTHER_SIDE_READED untouched.
		if (!hasMessage(msg.getCMsgID())) {
			// 保存新消息
			int result = (int) DatabaseHelper.getInstance().insertRow(
					DatabaseHelper.TABLE_MESSAGE, null, values);
			// insert returns -1 on failure, so any value at or below -1 reports false.
			return result <= -1 ? false : true;
		} else {
			return updateMessage(msg);
		}

	}

	/**
	 * 更新队列编号，时间戳，发送状态 此方法用在要发送的消息发送完成之后
	 * 
	 * @param msgID
	 * @param msgSeqID
	 * @return
	 */
	public boolean updateMessageSeq(String msgID, long msgSeqID, long sendTime,
			int state) {

		// Only SEQ_ID, SEND_TIME and STATE change; content, sender and read flags keep their
		// stored values.
		ContentValues values = new ContentValues();
		// 更新消息seqID
		values.put(DatabaseHelper.MESSAGE_FIELD_SEQ_ID, msgSeqID);
		// 更新消息发送时间
		values.put(DatabaseHelper.MESSAGE_FIELD_SEND_TIME, sendTime);
		// 更新消息发送状态
		values.put(DatabaseHelper.MESSAGE_FIELD_STATE, state);

		// 更新消息记录
		int result = DatabaseHelper.getInstance().updateRows(
				DatabaseHelper.TABLE_MESSAGE, values,
				DatabaseHelper.MESSAGE_ID + "=?", new String[] { msgID });

		// update returns the number of changed rows, so this is true even when no row has msgID.
		return result > -1;
	}

	/**
	 * 发送状态中的消息置为未发送
	 */
	public boolean resetSendingStates() {
		// 更新消息发送状态
		ContentValues values = new ContentValues();
		// Only rows with STATE 1 are touched; rows in state 2 or any other state keep their value.
		values.put(DatabaseHelper.MESSAGE_FIELD_STATE, 0);
		int result = DatabaseHelper.getInstance().updateRows(
				DatabaseHelper.TABLE_MESSAGE, values,
				DatabaseHelper.MESSAGE_FIELD_STATE + "=?",
				new String[] { "1" });
		return result > -1;
	}

	/**
	 * 更新数据库中的一条消息
	 * 
	 * 
	 * @param msg
	 * @return
	 */
	private boolean updateMessage(MessageContent msg) {
		// Rewrites every column saveMessage sets except OTHER_SIDE_READED, so a peer read mark
		// already stored survives a resave.
		ContentValues values = new ContentValues();
		// 消息时间
		values.put(DatabaseHelper.MESSAGE_FIELD_SEND_TIME, msg.getSendTime());
		// 消息类型
		values.put(DatabaseHelper.MESSAGE_FIELD_RECEIVE_TYPE,
				msg.getRecvType());
		// 接收者类型 如果是单聊 则为接收者ID
		if (msg.getRecvType() == 1) {
			values.put(DatabaseHelper.MESSAGE_CHAT_ID, msg.getReceiver());
		} else {
			// 如果是群聊/公众账号 接收者为群号/公众账号ID
			if (msg.getSender().equals(UserSession.getCurrentUserId())) {
				// 如果当前用户为发送者，聊天ID为接收者ID
				values.put(DatabaseHelper.MESSAGE_CHAT_ID, msg.getReceiver());
			} else {
				// 否则表示接收别人的消息，chatID为发送者ID
				values.put(DatabaseHelper.MESSAGE_CHAT_ID, msg.getSender());
			}
		}
		// 消息内容
		// 将内容转换为JSON保存
		if (msg instanceof CommonMsgContent) {
			values.put(DatabaseHelper.MESSAGE_CONTENT,
					((CommonMsgContent) msg).local2String());
		} else if (msg instanceof TipMsg) {
			values.put(DatabaseHelper.MESSAGE_CONTENT,
					((TipMsg) msg).local2String());
		}
		// 发送者ID
		values.put(DatabaseHelper.MESSAGE_SENDER, msg.getSender());
		// 阅读状态
		values.put(DatabaseHelper.MESSAGE_FIELD_HAS_READ, msg.getHasRead());
		// 发送状态
		values.put(DatabaseHelper.MESSAGE_FIELD_STATE, msg.getState());
		// 消息队列编号
		values.put(DatabaseHelper.MESSAGE_FIELD_SEQ_ID, msg.getSeqID());
		int result = DatabaseHelper.getInstance().updateRows(
				DatabaseHelper.TABLE_MESSAGE, values,
				DatabaseHelper.MESSAGE_ID + "=?",
				new String[] { msg.getCMsgID() });
		// Also true when no row matched, because update then returns 0.
		return result <= -1 ? false : true;
	}

	/**
	 * 判断指定消息ID的消息是否存在
	 * 
	 * @param msgID
	 * @return
	 */
	public boolean hasMessage(String msgID) {
		// Selects all columns only to count matching rows; the ID goes in as a bound argument
		// rather than into the SQL text.
		Cursor cursor = DatabaseHelper.getInstance().queryRows(
				DatabaseHelper.TABLE_MESSAGE,
				null,
				DatabaseHelper.MESSAGE_ID + "=?",
				new String[] { msgID }, null, null, null);
		boolean exists = cursor.getCount() > 0 ? true : false;
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return exists;
	}

	/**
	 * 从数据库中删除一条消息
	 * 
	 * @param msgId
	 * @return
	 */
	public boolean deleteMessage(String msgId) {

		// 删除消息
		int result = DatabaseHelper.getInstance().deleteRows(
				DatabaseHelper.TABLE_MESSAGE,
				DatabaseHelper.MESSAGE_ID + "=?", new String[] { msgId });
		// True only when at least one row was deleted, so an unknown ID gives false.
		return result > 0;
	}

	/**
	 * 删除某个会话的所有消息
	 * 
	 * @param chatId
	 * @return
	 */
	public boolean deleteChatMessages(String chatId) {
		// 删除消息记录
		int result = DatabaseHelper.getInstance().deleteRows(
				DatabaseHelper.TABLE_MESSAGE,
				DatabaseHelper.MESSAGE_CHAT_ID + "=?", new String[] { chatId });
		// A chat with no stored rows gives false.
		return result > 0;
	}

	/**
	 * 设置消息状态
	 * 
	 * @param msgId
	 * @param state
	 * @return
	 */
	public boolean setMessageState(String msgId, int state) {
		// 判断消息是否存在
		if (!hasMessage(msgId)) {
			// An unknown ID returns false here, whereas updateMessageSeq reports true for it.
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.MESSAGE_FIELD_STATE, state);

		int result = DatabaseHelper.getInstance().updateRows(
				DatabaseHelper.TABLE_MESSAGE, values,
				DatabaseHelper.MESSAGE_ID + "=?", new String[] { msgId });
		return result > -1;
	}

	/**
	 * 设置会话中所有消息为已读状态
	 * 
	 * @param chatId
	 * @return
	 */
	public boolean markChatRead(String chatId) {
		ContentValues values = new ContentValues();
		// Sets the read flag to 1 on every row of the chat, whatever its current value.
		values.put(DatabaseHelper.MESSAGE_FIELD_HAS_READ, 1);
		int result = DatabaseHelper.getInstance().updateRows(
				DatabaseHelper.TABLE_MESSAGE, values,
				DatabaseHelper.MESSAGE_CHAT_ID + "=?", new String[] { chatId });
		return result > -1;
	}

	/**
	 * 设置会话中序列号不大于seqId的消息为已读状态
	 * 
	 * @param chatId
	 * @return
	 */
	public boolean markReadUpTo(String chatId, long seqId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.MESSAGE_FIELD_HAS_READ, 1);
		// seqId is bound as text, and SQLite applies the SEQ_ID column's integer affinity to it,
		// so the comparison is numeric. Example: seqId 20 marks rows with SEQ_ID 5 or 20 but not
		// 21.
		int result = DatabaseHelper.getInstance().updateRows(
				DatabaseHelper.TABLE_MESSAGE,
				values,
				DatabaseHelper.MESSAGE_CHAT_ID + "=? AND "
						+ DatabaseHelper.MESSAGE_FIELD_SEQ_ID + "<=?",
				new String[] { chatId, seqId + "" });
		return result > -1;
	}

	/**
	 * 设置会话中所有消息对方阅读状态为已读
	 * 
	 * @param chatId
	 * @return
	 */
	public boolean markOtherSideReadUpTo(String chatId, long seqId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.MESSAGE_FIELD_OTHER_SIDE_READ, 1);
		// Example: with seqId 30, rows 28 and 30 in state 2 and still unread by the peer flip to
		// 1; row 31 does not, and neither does row 29 if its state is 1.
		int result = DatabaseHelper.getInstance().updateRows(
				DatabaseHelper.TABLE_MESSAGE,
				values,
				DatabaseHelper.MESSAGE_CHAT_ID
						+ "=? AND "
						// 发送的序列号比对方阅读的序列号小
						+ DatabaseHelper.MESSAGE_FIELD_SEQ_ID
						+ "<=? AND "
						// 且消息状态为已发送成功
						+ DatabaseHelper.MESSAGE_FIELD_STATE
						+ "=2 AND "
						// 且对方未读
						+ DatabaseHelper.MESSAGE_FIELD_OTHER_SIDE_READ + "=0",
				new String[] { chatId, seqId + "" });
		// Like the other updates, true whenever no error occurs, even with zero rows changed.
		return result > -1;
	}

}
