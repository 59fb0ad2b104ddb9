/*
 * Robolectric tests of the ParseMsg parsers and the message entities they build. json() writes one
 * message with every common field set and an optional msg body and postRlt, so each case varies
 * only msgType, postType and payload, and the typed parsers are checked to return their object,
 * null, or throw.
 */
package com.iflytek.cloud.im.utils;

import static org.junit.Assert.*;

import com.iflytek.cloud.im.entity.msg.ACKMsg;
import com.iflytek.cloud.im.entity.msg.CommonMsgContent;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupMsgContent;
import com.iflytek.cloud.im.entity.msg.GroupNotifyMsg.GroupOperInviteRespMsg;
import com.iflytek.cloud.im.entity.msg.ImMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseMsgTest {

	static String json(int msgType, int postType, String body, String rlt) {
		// Body and result are spliced in raw, so they must already be JSON; null omits the key.
		return "{\"sender\":\"u2\",\"receiver\":\"u1\",\"recvType\":2,\"cMsgID\":\"m1\",\"sendTime\":5,\"state\":2,"
				+ "\"hasRead\":1,\"seqID\":9,\"otherSideRead\":1,\"msgType\":" + msgType + ",\"postType\":" + postType
				+ ",\"enablePush\":true,\"ext\":\"e\"" + (body == null ? "" : ",\"msg\":" + body)
				+ (rlt == null ? "" : ",\"postRlt\":" + rlt) + "}";
	}

	static CommonMsgContent common(int msgType, int postType, String body, String rlt) throws JSONException {
		return ParseMsg.parse2CommonContent(json(msgType, postType, body, rlt));
	}

	@Test
	public void parsesVoiceMessageWithTextResult() throws Exception {
		// msgType 2 with postType 2 carries an audio url plus a text result.
		CommonMsgContent m = common(2, 2, "{\"url\":\"http://a/1.mp3\"}", "{\"text\":\"hello\"}");
		assertEquals("http://a/1.mp3", ParseMsg.parse2AudioMsg(m).getUrl());
		assertEquals("hello", ParseMsg.parse2PostTextRlt(m).getText());
	}

	@Test
	public void parsesEachTypeOrNull() throws Exception {
		assertEquals("t", ParseMsg.parse2TextMsg(common(0, 0, "{\"text\":\"t\"}", null)).getText());
		assertEquals("i", ParseMsg.parse2ImageMsg(common(1, 0, "{\"url\":\"i\"}", null)).getUrl());
		assertEquals("v", ParseMsg.parse2VideoMsg(common(3, 0, "{\"url\":\"v\"}", null)).getUrl());
		// A body whose msgType does not match the parser gives null rather than an object.
		assertNull(ParseMsg.parse2TextMsg(common(1, 0, "{}", null)));
		assertNull(ParseMsg.parse2AudioMsg(common(2, 0, null, null)));
		// A text result is read only for postType 2; postType 1 yields null, as does postType 2
		// without postRlt.
		assertNull(ParseMsg.parse2PostTextRlt(common(2, 1, "{}", "{\"text\":\"x\"}")));
		assertNull(ParseMsg.parse2PostTextRlt(common(2, 2, "{}", null)));
		assertEquals("s", ParseMsg.parse2PostVoiceRlt(common(0, 1, "{}", "{\"url\":\"s\"}")).getUrl());
		try {
			// A postRlt present but lacking text throws instead of returning null.
			ParseMsg.parse2PostTextRlt(common(2, 2, "{}", "{}"));
			fail();
		} catch (JSONException expected) {
		}
		assertNull(ParseMsg.parse2CommonContent(null));
		assertNull(ParseMsg.parse2TipMsg(null));
		assertNull(ParseMsg.parse2ReadedReceiptMsg(null));
		assertEquals(3, ParseMsg.parse2TipMsg("{\"tipType\":3}").getTipType());
		assertEquals(7, ParseMsg.parse2ReadedReceiptMsg("{\"chatId\":\"u2\",\"seqID\":7}").getSeqID());
		assertEquals("u2", ParseMsg.parse2OtherSideReadedNotifyMsg("{\"chatId\":\"u2\"}").getChatId());
		assertEquals("c", ParseMsg.parse2SystemMsgContent("{\"content\":\"c\"}").getContent());
		assertEquals(4, ParseMsg.parse2AVMsgContent("{\"cmd\":4}").getCmd());
		assertNull(ParseMsg.parse2Ack(null));
		// Input that is not JSON gives null, not an exception.
		assertNull(ParseMsg.parse2Ack("x"));
		assertEquals(8, ParseMsg.parse2Ack("{\"seqID\":8}").getSeqID());
		// gMsgType 4 selects the invite-response class, which carries accept alongside gid.
		GroupMsgContent g = ParseMsg.parse2GroupMsgContent("{\"gid\":\"g\",\"uid\":\"u3\",\"accept\":true}", 4);
		assertTrue(((GroupOperInviteRespMsg) g).isAccept());
		assertEquals(4, g.getgMsgType());
		assertEquals("g", g.getGid());
		// An unhandled group type gives null.
		assertNull(ParseMsg.parse2GroupMsgContent("{}", 15));
		assertNull(ParseMsg.parse2GroupMsgContent("x", 1));
		assertNull(ParseMsg.parse2GroupMsgContent(null, 1));
	}

	@Test
	public void imMessageToJsonAndBack() throws Exception {
		ImMessage m = new ImMessage();
		m.setVersion("1.0");
		m.setServiceType(2);
		m.setCmd(3);
		m.setAppid("app");
		m.setDeviceType(1);
		m.setContent("{\"cMsgID\":\"m1\"}");
		ImMessage back = ParseMsg.parse2MsgFromJson(m.json2String());
		assertEquals(m.json2String(), back.json2String());
		// Json2Content with type 2 builds an ACKMsg from the content; type 1 on an empty object
		// gives null.
		assertEquals("m1", ((ACKMsg) back.Json2Content(new JSONObject(back.getContent()), 2)).getCMsgID());
		assertNull(back.Json2Content(new JSONObject(), 1));
	}

	@Test
	public void commonContentKeepsFields() throws Exception {
		// Of postTypes 0 to 8, only 1, 2, 4 and 8 keep postRlt; each other type drops it to null.
		for (int post = 0; post <= 8; post++) {
			boolean kept = post == 1 || post == 2 || post == 4 || post == 8;
			assertEquals(kept ? "{\"a\":1}" : null, common(2, post, "{}", "{\"a\":1}").getPostRlt());
		}
		String all = json(2, 2, "{\"url\":\"u\"}", "{\"text\":\"t\"}");
		CommonMsgContent m = ParseMsg.parse2CommonContent(all);
		// local2String must reproduce the input byte for byte, so json() follows the serializer's
		// key order.
		assertEquals(all, m.local2String());
		// generateFormatMsg and cloneFrom must each preserve every field.
		assertEquals(all, new CommonMsgContent(m.generateFormatMsg()).local2String());
		CommonMsgContent copy = new CommonMsgContent();
		copy.cloneFrom(m);
		assertEquals(all, copy.local2String());
	}
}
