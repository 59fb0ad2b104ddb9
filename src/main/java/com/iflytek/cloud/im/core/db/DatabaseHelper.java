/*
 * Owns one process-wide SQLite connection for the IM client. init builds the helper, whose
 * constructor opens the database file and puts the handle in the static database field. Every read
 * and write method here goes through that field. The schema has four tables: one-to-one messages
 * indexed by chat ID, per-key sync sequence numbers, group messages and the group list. Upgrades
 * run as a fall-through switch, so each step from the stored version onward is applied. init must
 * run before getInstance returns a helper, and release closes the shared handle and clears the
 * instance.
 */
package com.iflytek.cloud.im.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * IM 本地数据库帮助类
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// 单聊消息表
	public static final String TABLE_MESSAGE = "local_msg_tb";
	// 消息同步信息表
	public static final String TABLE_SYNC_INFO = "local_syncinfo_tb";
	// 群消息表
	public static final String TABLE_GROUP_MESSAGE = "local_group_msg_tb";
	// 群组列表
	public static final String TABLE_GROUP_LIST = "local_group_list";

	/**
	 * Message column names used by two tables: CHAT_ID, REC_TYPE and OTHER_SIDE_READED appear only
	 * in the one-to-one table, while RECEIVER, MSG_TYPE and HANDLE_STATUS appear only in the group
	 * message table.
	 */
	public static final String MESSAGE_ID = "MSG_ID";
	public static final String MESSAGE_FIELD_SEND_TIME = "SEND_TIME";
	public static final String MESSAGE_FIELD_RECEIVE_TYPE = "REC_TYPE";
	// 群消息表中的接收类型列
	public static final String GROUP_MESSAGE_FIELD_RECEIVE_TYPE = "RECV_TYPE";
	public static final String MESSAGE_CHAT_ID = "CHAT_ID";
	public static final String MESSAGE_CONTENT = "CONTENT";
	public static final String MESSAGE_SENDER = "SENDER";
	public static final String MESSAGE_RECEIVER = "RECEIVER";
	/**
	 * Stored in the STATUS column; every mark-read update, including the version 3 upgrade, writes
	 * 1 here.
	 */
	public static final String MESSAGE_FIELD_HAS_READ = "STATUS";
	/**
	 * Send state of a message: resetSendingStates turns 1 back into 0, and markOtherSideReadUpTo
	 * treats 2 as sent successfully.
	 */
	public static final String MESSAGE_FIELD_STATE = "STATE";
	/**
	 * Also the value column of the sync table, next to its ID key.
	 */
	public static final String MESSAGE_FIELD_SEQ_ID = "SEQ_ID";
	public static final String MESSAGE_FIELD_OTHER_SIDE_READ = "OTHER_SIDE_READED";
	public static final String MESSAGE_FIELD_TYPE = "MSG_TYPE";
	public static final String MESSAGE_FIELD_HANDLE_STATE = "HANDLE_STATUS";

	/**
	 * Key column of the sync table; each row holds the SEQ_ID for one key string.
	 */
	public static final String SYNC_ID = "ID";

	/**
	 * Columns of the group list table; MANAGERS, ANNOUNCEMENT and DESCRIBE are the only ones
	 * allowed to be null.
	 */
	public static final String GROUP_ID = "GID";
	public static final String GROUP_NAME = "GNAME";
	public static final String GROUP_FIELD_TYPE = "TYPE";
	public static final String GROUP_OWEN = "OWNER";
	public static final String GROUP_MEMBERS = "MEMBERS";
	public static final String GROUP_MANAGERS = "MANAGERS";
	public static final String GROUP_MAX_USERS = "MAXUSERS";
	public static final String GROUP_ANNOUNCEMENT = "ANNOUNCEMENT";
	public static final String GROUP_DESCRIBE = "DESCRIBE";

	/**
	 * The single helper that MessageStore and SyncInfoStore reach through getInstance and call
	 * without a null check; it is null until init runs and again after release.
	 */
	static DatabaseHelper instance = null;

	public static DatabaseHelper getInstance() {
		return instance;
	}

	/**
	 * 初始化数据库实例
	 * 
	 * @param context
	 */
	public static void init(Context context, String databaseName) {
		// databaseName becomes the user name part of the file name. The constructor already
		// assigns an open handle to database, so the branch below acts only if that handle reports
		// itself closed.
		instance = new DatabaseHelper(context, databaseName);
		if (false == database.isOpen()) {
			database = instance.getReadableDatabase();
		}
	}

	/**
	 * 释放数据库实例（置为空）
	 */
	public static void release() {

		// A second release call sees a null instance and does nothing.
		if (null != instance) {

			// 关闭数据库连接
			instance.close();
			instance = null;
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 * @param factory
	 * @param version
	 * @param userName
	 */
	private DatabaseHelper(Context ctx, SQLiteDatabase.CursorFactory factory, int version,
			String userName) {
		// The file name embeds the given name, so each name gets its own database file; for u1 the
		// file is IM_DBu1.db. Opening the database here runs onCreate or onUpgrade immediately,
		// before init returns.
		super(ctx, "IM_DB" + userName + ".db", factory, version);
		database = getReadableDatabase();
		this.userId = userName;
	}

	/**
	 * 构造函数的重载函数（不传指定版本号时，设置默认版本号）
	 * 
	 * @param ctx
	 * @param userName
	 */
	private DatabaseHelper(Context ctx, String userName) {

		// DATABASE_VERSION, currently 9, is compared with the version stored in the file to decide
		// whether onUpgrade runs.
		this(ctx, DATABASE_VERSION, userName);
	}

	/**
	 * 构造函数的重载函数（不传游标工厂时使用默认值）
	 * 
	 * @param ctx
	 * @param version
	 * @param userName
	 */
	private DatabaseHelper(Context ctx, int version, String userName) {
		// A null cursor factory makes SQLite use its default cursors.
		this(ctx, null, version, userName);
	}

	/**
	 * 创建数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// 创建用户消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "'" + TABLE_MESSAGE + "'"
				+ "(" + "'" + MESSAGE_ID + "' TEXT PRIMARY KEY," + "'"
				+ MESSAGE_FIELD_SEND_TIME + "' INTEGER(10)," + "'"
				+ MESSAGE_FIELD_RECEIVE_TYPE + "' INTEGER NOT NULL," + "'"
				+ MESSAGE_CHAT_ID + "' TEXT NOT NULL," + "'" + MESSAGE_CONTENT
				+ "' TEXT NOT NULL," + "'" + MESSAGE_SENDER
				+ "' TEXT NOT NULL," + "'" + MESSAGE_FIELD_HAS_READ
				+ "' INTEGER," + "'" + MESSAGE_FIELD_STATE + "' INTEGER," + "'"
				+ MESSAGE_FIELD_SEQ_ID + "' INTEGER," + "'" + MESSAGE_FIELD_OTHER_SIDE_READ + "' INTEGER)");
		
		// Backs the per-chat lookups that MessageStore runs for every conversation query.
		db.execSQL("create index LOCAL_MASSAGE_INDEX on " + TABLE_MESSAGE + "(" + MESSAGE_CHAT_ID + ")");

		// 创建消息同步信息
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SYNC_INFO + "("
				+ SYNC_ID + " TEXT PRIMARY KEY," + MESSAGE_FIELD_SEQ_ID
				+ " INTEGER KEY NOT NULL)");
		
		//创建群消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "'" + TABLE_GROUP_MESSAGE + "'"
				+ "(" + "'" + MESSAGE_ID + "' TEXT PRIMARY KEY," + "'"
				+ MESSAGE_FIELD_SEND_TIME + "' INTEGER(10) NOT NULL," + "'"
				+ GROUP_MESSAGE_FIELD_RECEIVE_TYPE + "' INTEGER NOT NULL," + "'"
				+ MESSAGE_SENDER
				+ "' TEXT NOT NULL," + "'" + MESSAGE_CONTENT
				+ "' TEXT NOT NULL," + "'" + MESSAGE_FIELD_TYPE
				+ "' INTEGER NOT NULL," + "'" + MESSAGE_FIELD_HAS_READ
				+ "' INTEGER NOT NULL," + "'" + MESSAGE_FIELD_SEQ_ID
				+ "' INTEGER NOT NULL," + "'" + MESSAGE_RECEIVER
				+ "' TEXT NOT NULL," + "'" + MESSAGE_FIELD_HANDLE_STATE
				+ "' INTEGER NOT NULL);");
		
		//创建群组列表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUP_LIST + "("
				+ GROUP_ID + " TEXT PRIMARY KEY, "
				+ GROUP_NAME + " TEXT NOT NULL, "
				+ GROUP_FIELD_TYPE + " INT NOT NULL, "
				+ GROUP_OWEN + " TEXT NOT NULL, "
				+ GROUP_MEMBERS + " TEXT NOT NULL,"
				+ GROUP_MANAGERS + " TEXT,"
				+ GROUP_MAX_USERS + " INT NOT NULL,"
				+ GROUP_ANNOUNCEMENT + " TEXT,"
				+ GROUP_DESCRIBE + " TEXT)");

	}

	/**
	 * 升级数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Cases 3 to 8 have no break between them, so an old version runs every later step in
		// order. For oldVersion 6 that means adding OTHER_SIDE_READED, rebuilding the group list
		// and creating the chat ID index.
		switch (oldVersion) {
		// For versions 1 and 2, onCreate adds any missing table. Tables that already exist keep
		// their old columns, because each CREATE uses IF NOT EXISTS.
		case 1:
		case 2:
			//老版本很旧，重新建完基本表
			onCreate(db);
			break;
		// The group message table gains HANDLE_STATUS with default 0 for existing rows, then every
		// existing group message is marked read.
		case 3:
			//新增字段表明是否本地已经处理
			db.execSQL("ALTER TABLE " + 
					TABLE_GROUP_MESSAGE + " ADD COLUMN " +
					MESSAGE_FIELD_HANDLE_STATE + 
					" INTEGER NOT NULL DEFAULT 0");
			//将所有消息状态置为已读
			db.execSQL("UPDATE " + 
					TABLE_GROUP_MESSAGE + " SET " +
					MESSAGE_FIELD_HAS_READ + " = 1 WHERE 1 = 1");
		case 4:
			// The sync table's one row gets the key max_seq_id.
			db.execSQL("ALTER TABLE " + 
					TABLE_SYNC_INFO + " ADD COLUMN " +
					SYNC_ID + 
					" TEXT NOT NULL DEFAULT 'max_seq_id'");
		case 5:
			// Creates the group list for databases that predate it; the case 7 step that follows
			// drops and rebuilds it anyway.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUP_LIST + "("
					+ GROUP_ID + " TEXT PRIMARY KEY, "
					+ GROUP_NAME + " TEXT NOT NULL, "
					+ GROUP_FIELD_TYPE + " INT NOT NULL, "
					+ GROUP_OWEN + " TEXT NOT NULL, "
					+ GROUP_MEMBERS + " TEXT NOT NULL,"
					+ GROUP_MANAGERS + " TEXT,"
					+ GROUP_MAX_USERS + " INT NOT NULL,"
					+ GROUP_ANNOUNCEMENT + " TEXT,"
					+ GROUP_DESCRIBE + " TEXT)");
		case 6:
			// Rows stored before this column existed get the default 1, so they count as read by
			// the other side.
			db.execSQL("ALTER TABLE " + 
					TABLE_MESSAGE + " ADD COLUMN " +
					MESSAGE_FIELD_OTHER_SIDE_READ + 
					" INTEGER NOT NULL DEFAULT 1");
		case 7:
			// If the drop throws, for example because the table is missing, the exception is
			// printed and the finally block still recreates the table. Either way the group list
			// ends up empty in the current layout.
			try {
				db.execSQL("DROP TABLE " + TABLE_GROUP_LIST);
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUP_LIST
						+ "(" + GROUP_ID + " TEXT PRIMARY KEY, " + GROUP_NAME
						+ " TEXT NOT NULL, " + GROUP_FIELD_TYPE
						+ " INT NOT NULL, " + GROUP_OWEN + " TEXT NOT NULL, "
						+ GROUP_MEMBERS + " TEXT NOT NULL," + GROUP_MANAGERS
						+ " TEXT," + GROUP_MAX_USERS + " INT NOT NULL,"
						+ GROUP_ANNOUNCEMENT + " TEXT," + GROUP_DESCRIBE
						+ " TEXT)");
			}
		case 8:
			// The last step for every path from version 3 on; the break ends the chain here.
			db.execSQL("create index LOCAL_MASSAGE_INDEX on " + 
					TABLE_MESSAGE + "(" + MESSAGE_CHAT_ID + ")");
			break;
		}
	}

	/**
	 * 降级数据库
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper's default throws on a downgrade, so opening a file whose stored version
		// is above 9 fails.
		super.onDowngrade(db, oldVersion, newVersion);
	}

	/**
	 * 关闭数据库
	 */
	@Override
	public void close() {
		// Closes the static handle shared by all helpers; release relies on this, and the next
		// init opens a new handle in the constructor.
		database.close();
	}

	/**
	 * 删除数据
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public synchronized int deleteRows(String table, String whereClause,
			String[] whereArgs) {
		// Returns the number of rows removed, 0 when nothing matched.
		return database.delete(table, whereClause, whereArgs);
	}

	/**
	 * 插入数据
	 * 
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 * @return
	 */
	public synchronized long insertRow(String table, String nullColumnHack,
			ContentValues values) {
		// Returns the new row ID, or -1 when the insert fails, for example on a NOT NULL or
		// primary key violation.
		return database.insert(table, nullColumnHack, values);
	}

	/**
	 * 数据查询
	 * 
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public synchronized Cursor queryRows(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		// The caller owns the returned cursor and must close it.
		return database.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	/**
	 * SQL查询
	 * 
	 * @param sql
	 * @return
	 */
	public synchronized Cursor rawQuery(String sql) {
		// Runs the statement with no bound arguments, so any values must already be escaped inside
		// sql.
		return database.rawQuery(sql, null);
	}

	/**
	 * 更新数据
	 * 
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateRows(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		// Returns the count of changed rows; unlike the other accessors, this one takes no lock on
		// the helper.
		return database.update(table, values, whereClause, whereArgs);

	}

	// 数据库
	static SQLiteDatabase database = null;

	// 数据库版本
	private static final int DATABASE_VERSION = 9;

	// 当前用户名
	@SuppressWarnings("unused")
	private String userId;

}
