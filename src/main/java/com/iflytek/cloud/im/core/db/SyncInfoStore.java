/*
 * Keeps the highest message sequence number seen for each key in the sync table. saveSeqId reads
 * the current maximum, inserts a row for a new key, and raises the stored value only when the new
 * number is larger. A smaller or equal number is treated as already saved. All access goes through
 * the shared DatabaseHelper instance, so DatabaseHelper.init must run first.
 */
package com.iflytek.cloud.im.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.iflytek.cloud.im.core.util.StringUtil;

/**
 * 该类为 syncTable 的实体类 负责对 database 中的 sync 表的操作
 */
public class SyncInfoStore {

	private Context context = null;

	public SyncInfoStore(Context context) {
		this.context = context;
	}

	/**
	 * 保存最新的SeqID,只存储比库中存储的SeqID大的
	 * 
	 * @param msgSeqID
	 *            最新SeqID
	 * @param where
	 * @return
	 */
	public boolean saveSeqId(long msgSeqID, String where) {

		long maxID = getMaxSeqId(where);

		if (!hasSyncInfo(where)) {
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.SYNC_ID, where);
			values.put(DatabaseHelper.MESSAGE_FIELD_SEQ_ID, msgSeqID);
			int result = (int)DatabaseHelper.getInstance().insertRow(
					DatabaseHelper.TABLE_SYNC_INFO, null, values);
			return result > -1;
		} else {
			// 存储比当前数据库大的值
			if (maxID < msgSeqID) {
				// Example: with 40 stored, msgSeqID 50 updates the row to 50, while 35 or 40
				// leaves 40 and returns true.
				return updateSeqId(msgSeqID, where);
			}else{
				// 已经有最新的了，不存储
				if(maxID >= msgSeqID){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 更新当前状态的seqID
	 * 
	 * @param seqId
	 *            更新的消息ID
	 * @param where
	 * @return
	 */
	private boolean updateSeqId(long seqId, String where) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.MESSAGE_FIELD_SEQ_ID, seqId);
		int result = DatabaseHelper.getInstance().updateRows(
				DatabaseHelper.TABLE_SYNC_INFO, values,
				DatabaseHelper.SYNC_ID + "=?", new String[] { where });
		// True only when a row changed, which here means the key existed.
		return result > 0;
	}

	/**
	 * 判断标志位是否存在
	 * 
	 * @param sync_ID
	 *            当前标志位
	 * @return
	 */
	private boolean hasSyncInfo(String sync_ID) {
		Cursor cursor = DatabaseHelper.getInstance().queryRows(
				DatabaseHelper.TABLE_SYNC_INFO, null,
				DatabaseHelper.SYNC_ID + "=?", new String[] { sync_ID }, null,
				null, null);
		if (cursor.getCount() > 0) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			return true;
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return false;
	}

	/**
	 * 获取last 的seqID
	 * 
	 * @return
	 */
	public long getMaxSeqId(String where) {
		// -1 remains only when the cursor is null or has no first row.
		long last_syncID = -1;
		StringBuilder syncBuilder = new StringBuilder();
		syncBuilder.append("SELECT MAX(");
		syncBuilder.append(DatabaseHelper.MESSAGE_FIELD_SEQ_ID);
		syncBuilder.append(") FROM ");
		syncBuilder.append(DatabaseHelper.TABLE_SYNC_INFO);
		syncBuilder.append(" WHERE ");
		syncBuilder.append(DatabaseHelper.SYNC_ID);
		syncBuilder.append("=");
		// rawQuery takes no bound arguments, so the key goes in as an escaped, quoted literal.
		syncBuilder.append("'" + StringUtil.escapeStringForSql(where) + "'");

		Cursor cursor = DatabaseHelper.getInstance().rawQuery(
				syncBuilder.toString());
		if (cursor != null && cursor.moveToFirst()) {
			last_syncID = cursor.getLong(0);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return last_syncID;
	}
}
