/*
 * Robolectric tests of MessageStore and SyncInfoStore against a per-user SQLite file that setUp
 * opens through DatabaseHelper for user u1, and tearDown releases after each test. The helpers
 * build CommonMsgContent from raw JSON fields, save them with a chosen state, and join returned
 * ids into one string, so a result's order is checked as text such as "abc". The tests cover a
 * full round trip, ordering and chat ids, read, state and seq updates with deletes, the sync table
 * keeping the largest seq, and an upgrade from a version 4 schema.
 */
package com.iflytek.cloud.im.core.db;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.cloud.im.core.service.UserSession;
import com.iflytek.cloud.im.entity.msg.CommonMsgContent;
import com.iflytek.cloud.im.entity.msg.MessageContent;
import com.iflytek.cloud.im.entity.msg.TipMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
	Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a fresh instance for each test, so this store exists before setUp has opened
	 * any database.
	 */
	MessageStore store = new MessageStore(ctx);

	@Before
	public void setUp() {
		UserSession.setCurrentUserId("u1");
		// The user id goes into the database file name, which the first test checks as IM_DBu1.db.
		DatabaseHelper.init(ctx, "u1");
	}

	@After
	public void tearDown() {
		// The upgrade test releases and re-opens under another user, so this release closes
		// whichever database is open last.
		DatabaseHelper.release();
	}

	static CommonMsgContent msg(String id, String from, String to, int type, long time, long seq) throws Exception {
		// msgType 0 with the id as the text body gives every message distinct content; the
		// arguments run id, sender, receiver, recvType, sendTime, seqID.
		return new CommonMsgContent(new JSONObject().put("cMsgID", id).put("sender", from).put("receiver", to)
				.put("recvType", type).put("sendTime", time).put("seqID", seq).put("msgType", 0)
				.put("msg", new JSONObject().put("text", id)));
	}

	static String ids(List<MessageContent> list) {
		StringBuilder b = new StringBuilder();
		for (MessageContent m : list) b.append(m.getCMsgID());
		return b.toString();
	}

	CommonMsgContent save(String id, String from, String to, int type, long time, long seq, int state) throws Exception {
		CommonMsgContent m = msg(id, from, to, type, time, seq);
		m.setState(state);
		// State is set before saving, so the stored row carries it; every save in these tests must
		// report success.
		assertTrue(store.saveMessage(m));
		return m;
	}

	@Test
	public void savesAndReadsBack() throws Exception {
		assertTrue(ctx.getDatabasePath("IM_DBu1.db").exists());
		CommonMsgContent m = save("a", "u2", "u1", 2, 10, 1, 2);
		List<MessageContent> got = store.getMessages("u2");
		assertEquals(1, got.size());
		// Comparing local2String checks every serialized field, not only the id.
		assertEquals(m.local2String(), ((CommonMsgContent) got.get(0)).local2String());
	}

	@Test
	public void ordersChatIdsAndTips() throws Exception {
		// Saved out of order: a (time 10, seq 1), c (20, 3), then b (20, 2) sent by u1, which also
		// lands in chat u2; g goes to group "g'1", whose quote tests escaping.
		save("a", "u2", "u1", 2, 10, 1, 2);
		save("c", "u2", "u1", 2, 20, 3, 2);
		save("b", "u1", "u2", 2, 20, 2, 1);
		save("g", "u1", "g'1", 1, 5, 1, 0);
		TipMsg tip = new TipMsg(new JSONObject().put("cMsgID", "t").put("sender", "u3").put("receiver", "u1")
				.put("recvType", 2).put("sendTime", 30).put("seqID", 4).put("tipType", 7));
		assertTrue(store.saveMessage(tip));
		// Ascending order gives "abc" even though b and c share time 20 and were saved c first.
		assertEquals("abc", ids(store.getMessages("u2")));
		// With a limit of 2 and no anchor, the newest two come back newest first.
		assertEquals("cb", ids(store.getMessagesBefore("u2", 2, null)));
		// With -1 and c as the anchor, both older messages come back, newest first.
		assertEquals("ba", ids(store.getMessagesBefore("u2", -1, store.getMessageById("c"))));
		assertEquals("c", store.getLastMessage("u2").getCMsgID());
		assertNull(store.getLastMessage("none"));
		assertNull(store.getMessageById("none"));
		assertEquals("g", ids(store.getMessages("g'1")));
		// The tip from u3 opens chat u3; the TreeSet sorts and removes duplicates, so the store's
		// own order is not tested.
		assertEquals(List.of("g'1", "u2", "u3"), new ArrayList<>(new java.util.TreeSet<>(store.getChatIds())));
		TipMsg back = (TipMsg) store.getMessageById("t");
		assertEquals(7, back.getTipType());
		assertEquals(tip.local2String(), back.local2String());
		// a row whose CONTENT is not JSON is skipped
		ContentValues v = new ContentValues();
		v.put("MSG_ID", "x");
		v.put("REC_TYPE", 2);
		v.put("CHAT_ID", "u2");
		v.put("CONTENT", "not json");
		v.put("SENDER", "u2");
		// The row is written past MessageStore, so its bad CONTENT reaches the read path, which
		// must drop it and still return "abc".
		DatabaseHelper.getInstance().insertRow(DatabaseHelper.TABLE_MESSAGE, null, v);
		assertEquals("abc", ids(store.getMessages("u2")));
	}

	@Test
	public void updatesAndDeletes() throws Exception {
		// All three are sent by u1 to u2 with states 2, 1, 2.
		save("a", "u1", "u2", 2, 10, 1, 2);
		save("b", "u1", "u2", 2, 20, 2, 1);
		save("c", "u1", "u2", 2, 30, 3, 2);
		assertEquals("abc", ids(store.getUnsentMessages("u2")));
		// Marking read up to seq 2 takes a and b off the unsent list, leaving only c at seq 3.
		assertTrue(store.markReadUpTo("u2", 2));
		assertEquals("c", ids(store.getUnsentMessages("u2")));
		assertTrue(store.markChatRead("u2"));
		assertEquals("", ids(store.getUnsentMessages("u2")));
		assertTrue(store.resetSendingStates());
		assertEquals(0, store.getMessageById("b").getState());
		// Only a ends with otherSideRead 1; b at seq 2 and c stay 0.
		assertTrue(store.markOtherSideReadUpTo("u2", 2));
		assertEquals(1, store.getMessageById("a").getOtherSideRead());
		assertEquals(0, store.getMessageById("b").getOtherSideRead());
		assertEquals(0, store.getMessageById("c").getOtherSideRead());
		assertTrue(store.updateMessageSeq("b", 50, 99, 2));
		// An update for a missing id still returns true, unlike setMessageState below, which
		// returns false.
		assertTrue(store.updateMessageSeq("none", 1, 1, 1));
		MessageContent b = store.getMessageById("b");
		assertEquals(50, b.getSeqID());
		assertEquals(99, b.getSendTime());
		assertEquals(2, b.getState());
		assertFalse(store.setMessageState("none", 3));
		assertTrue(store.setMessageState("b", 3));
		assertEquals(3, store.getMessageById("b").getState());
		assertTrue(store.deleteMessage("a"));
		assertFalse(store.deleteMessage("a"));
		// b now has seq 50 and time 99, so it sorts after c.
		assertEquals("cb", ids(store.getMessages("u2")));
		assertTrue(store.deleteChatMessages("u2"));
		assertTrue(store.getChatIds().isEmpty());
	}

	@Test
	public void syncInfoKeepsLargestSeq() {
		SyncInfoStore sync = new SyncInfoStore(ctx);
		assertTrue(sync.saveSeqId(50, "k'1"));
		// A lower seq is accepted as a save but does not replace 50.
		assertTrue(sync.saveSeqId(40, "k'1"));
		assertEquals(50, sync.getMaxSeqId("k'1"));
		assertTrue(sync.saveSeqId(60, "k'1"));
		assertEquals(60, sync.getMaxSeqId("k'1"));
	}

	@Test
	public void upgradesVersion4AndReleases() throws Exception {
		DatabaseHelper.release();
		assertNull(DatabaseHelper.getInstance());
		// The static database reference outlives release, so it can be checked as closed.
		assertFalse(DatabaseHelper.database.isOpen());
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("IM_DBold.db"), null);
		old.execSQL("CREATE TABLE local_msg_tb(MSG_ID TEXT PRIMARY KEY, SEND_TIME INTEGER(10), REC_TYPE INTEGER NOT NULL,"
				+ " CHAT_ID TEXT NOT NULL, CONTENT TEXT NOT NULL, SENDER TEXT NOT NULL, STATUS INTEGER, STATE INTEGER, SEQ_ID INTEGER)");
		// before version 5 the sync table held one SEQ_ID row and no key
		old.execSQL("CREATE TABLE local_syncinfo_tb(SEQ_ID INTEGER KEY NOT NULL)");
		old.execSQL("INSERT INTO local_syncinfo_tb VALUES(50)");
		// The content is spliced into SQL inside single quotes, which holds only while the JSON
		// has none.
		old.execSQL("INSERT INTO local_msg_tb VALUES('a', 10, 2, 'u2', '" + msg("a", "u2", "u1", 2, 10, 1).local2String()
				+ "', 'u2', 0, 2, 1)");
		old.setVersion(4);
		old.close();
		DatabaseHelper.init(ctx, "old");
		// Opening the old file runs every upgrade step up to version 9.
		assertEquals(9, DatabaseHelper.database.getVersion());
		// The migrated row comes back with otherSideRead 1 though its JSON never set it.
		assertEquals(1, store.getMessageById("a").getOtherSideRead());
		assertTrue(store.saveMessage(msg("b", "u2", "u1", 2, 20, 2)));
		assertEquals("ab", ids(store.getMessages("u2")));
		// The single keyless sync row from version 4 is read back under the key max_seq_id.
		assertEquals(50, new SyncInfoStore(ctx).getMaxSeqId("max_seq_id"));
	}
}
