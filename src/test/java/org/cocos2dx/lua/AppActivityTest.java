/*
 * Drives the game activity under Robolectric and checks what it hands to Lua and to the SDK, read
 * back from the captured log. call() goes through AppInterface.callJava and then drains the main
 * looper, so posted work has run before any assertion. lua(), extra() and log() rebuild results
 * from log lines: Lua callbacks are parsed from their JSON, and other lines are matched by text.
 * Most tests open the app through StartApp.start, which answers the permission request. The
 * permission test uses the local start(), which leaves the request unanswered.
 */
package org.cocos2dx.lua;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.quicksdk.Payment;
import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * The order matters, since assertArrayEquals compares it against the permissions the activity
	 * asked for.
	 */
	private static final String[] INIT = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, READ_PHONE_STATE};
	/**
	 * The trailing space separates the prefix from the JSON payload, so stripping the prefix
	 * leaves parseable JSON.
	 */
	private static final String CB = "__G__AppInterface__jsonCallback__ ";
	private static final String INIT_OK = "Quick 初始化成功";

	/**
	 * Runs each task already queued on the main looper. Delayed tasks that are not yet due stay
	 * queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AppActivity start() {
		// Grants nothing, unlike StartApp.start, so the activity's permission request is still
		// pending when this returns.
		AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
		return a;
	}

	private static String call(String fun, String arg) {
		// callJava's return value is the handler's answer, and it is "" for unknown functions and
		// failed calls. Events reach Lua separately, through the log.
		String ret = AppInterface.callJava(fun, arg, "");
		idle();
		return ret;
	}

	// Events Lua got, as "funName extra".
	private static List<String> lua() throws Exception {
		List<String> got = new ArrayList<>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Lua")) {
			// Lua log lines without the callback prefix are not events and are skipped.
			if (!l.msg.startsWith(CB)) continue;
			// For example, a payload of {"funName":"x","extra":"0"} becomes "x 0".
			JSONObject j = new JSONObject(l.msg.substring(CB.length()));
			got.add(j.getString("funName") + " " + j.getString("extra"));
		}
		return got;
	}

	private static String extra(String event) throws Exception {
		String found = null;
		// Keeps overwriting found, so the last event with that name wins, and null means none
		// arrived. The added space stops event "a" from matching "ab 1".
		for (String e : lua()) if (e.startsWith(event + " ")) found = e.substring(event.length() + 1);
		return found;
	}

	private static String log(String tag, String text) {
		String found = null;
		// Returns the last message under the tag that contains the text, or null if there is none.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.contains(text)) found = l.msg;
		return found;
	}

	private static String role(int logType, String level) {
		// The keys are unquoted and single quotes are used, which org.json's lenient parser
		// accepts. For example, role(2, "5") gives log_type 2 and role_level '5'.
		return "{log_type:" + logType + ",server_id:'3',server_name:'s3',role_name:'Ann',role_id:'r1',balance:'10',viplevel:'1',role_level:'" + level + "'}";
	}

	@Test
	public void splashOpensTheGameWhichStartsSdkAndVoice() throws Exception {
		// Going through the splash and granted permissions means SDK init and the voice login have
		// already run.
		AppActivity a = StartApp.start();
		assertSame(a, AppActivity.Instace);
		assertEquals(a.getExternalCacheDir().getAbsolutePath(), AppConfig.EXTERNAL_CACHE_DIR);
		assertNotNull(log("--SDK--", INIT_OK));
		assertEquals("0", extra(AudioManager.FUN_EVENT_AUDIO_SDK_LOGIN_RESULT));
	}

	@Test
	public void loginLogoutAndSwitchAccountReachLua() throws Exception {
		AppActivity a = StartApp.start();
		// The login answer comes back as a Lua event, not as the return value.
		assertEquals("", call("call_sdk_login", "{}"));
		JSONObject login = new JSONObject(extra(SdkManager.FUN_EVENT_SDK_LOGIN_SUCC));
		assertFalse(login.getString("userId").isEmpty());
		assertFalse(login.getString("token").isEmpty());
		assertEquals("9", login.getString("channel_code"));
		assertEquals("", login.getString("clientid"));

		call("call_sdk_logout", "");
		assertEquals("", extra(SdkManager.FUN_EVENT_SDK_LOGOUT_RESULT));

		// A switch in the SDK's window: logout first, then the new account's login.
		ShadowLog.clear();
		User.getInstance().switchAccount(a);
		List<String> got = lua();
		assertEquals(2, got.size());
		// Logout must come first, carrying an empty extra.
		assertEquals(SdkManager.FUN_EVENT_SDK_LOGOUT_RESULT + " ", got.get(0));
		String uid = new JSONObject(extra(SdkManager.FUN_EVENT_SDK_LOGIN_SUCC)).getString("userId");
		assertNotEquals(login.getString("userId"), uid);
	}

	@Test
	public void payHandsTheOrderToBillingAndOnlyPaidReachesLua() throws Exception {
		StartApp.start();
		// The pay arguments use the same lenient JSON, with unquoted keys and single-quoted
		// values.
		String pay = "{cpOrderId:'o1',roleId:'r1',role_name:'Ann',callBackStr:'cb',appid:'1001',money:6,noticeUrl:'http://127.0.0.1/n',"
				+ "producId:'p1',productName:'gold',rate:10,gameGold:'60 gold',roleLevel:'5',serverName:'s3',serverId:'3',"
				+ "partyName:'x',vip:'1',balance:'10',roleCreateTime:'1600000000'}";
		call("call_sdk_pay", pay);
		// The expected order shows the mapping: gameGold fills both goodsName and goodsDesc, money
		// becomes amount 6.0, and roleCreateTime becomes time. extrasParams joins appid, serverId
		// and the channel code.
		assertNotNull(log("QuickSDK", "pay {cpOrderID=o1, goodsID=p1, goodsName=60 gold, goodsDesc=60 gold, count=1, amount=6.0, "
				+ "callbackUrl=http://127.0.0.1/n, extrasParams=appid=1001,serverid=3,channel_code=9, time=1600000000}"));
		assertNotNull(log("--SDK--", "pay failed,cpOrderID:o1"));
		// An unpaid order logs a failure and sends no pay event to Lua.
		assertNull(extra(SdkManager.FUN_EVENT_SDK_PAY));

		// The paid flag lives on a shared instance, so the finally block resets it for later calls
		// and tests.
		Payment.getInstance().setPaid(true);
		try {
			call("call_sdk_pay", pay);
		} finally {
			Payment.getInstance().setPaid(false);
		}
		assertEquals(1, new JSONObject(extra(SdkManager.FUN_EVENT_SDK_PAY)).getInt("statusCode"));

		ShadowLog.clear();
		// Without vip, the order never reaches the SDK, so no "pay " line is logged.
		call("call_sdk_pay", pay.replace("vip:'1',", ""));
		assertNull(log("QuickSDK", "pay "));
	}

	@Test
	public void roleInfoOnCreateAndLevelUpReachesSdk() {
		StartApp.start();
		call("call_sdk_create_role", role(2, "5"));
		String created = log("QuickSDK", "setGameRoleInfo");
		// The logged text is passed as the failure message so a mismatch shows it. log_type 2
		// yields isCreate=true.
		assertTrue(created, created.contains("gameRoleID=r1, gameBalance=10, vipLevel=1, gameUserLevel=5"));
		assertTrue(created.endsWith("isCreate=true"));

		ShadowLog.clear();
		// log_type 1 yields isCreate=false.
		call("call_sdk_role_up_level", role(1, "6"));
		String up = log("QuickSDK", "setGameRoleInfo");
		assertTrue(up, up.contains("gameUserLevel=6") && up.endsWith("isCreate=false"));

		ShadowLog.clear();
		// With the role fields missing, nothing is passed on to the SDK.
		call("call_sdk_role_up_level", "{log_type:1}");
		assertNull(log("QuickSDK", "setGameRoleInfo"));
	}

	@Test
	public void callJavaAnswersHandlerResultElseEmpty() {
		StartApp.start();
		assertEquals("1005", call("call_get_app_id", ""));
		assertEquals("", call("call_no_such_fun", ""));
		assertNotNull(log("AppInterface", "call_no_such_fun"));
		// An argument that is not JSON makes the handler fail; the call answers "" and logs the
		// failure.
		assertEquals("", call("call_asr_sdk_audio_start_record", "not json"));
		assertNotNull(log("AppInterface", "call_asr_sdk_audio_start_record failed"));
	}

	@Test
	public void initPermissionsAskedAndSdkStartsWhenGrantedOrDenied() {
		AppActivity a = start();
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		assertEquals(10010, asked.requestCode);
		assertArrayEquals(INIT, asked.requestedPermissions);
		// SDK init waits for the permission answer.
		assertNull(log("--SDK--", INIT_OK));
		int[] denied = new int[INIT.length];
		// -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so a fresh int[]
		// means every permission is granted.
		java.util.Arrays.fill(denied, -1);
		a.onRequestPermissionsResult(asked.requestCode, INIT, denied);
		idle();
		assertEquals("游戏需要“存储空间”，“电话” 和 “麦克风”权限，未允许可能造成游戏无法正常运行！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Even when permissions are denied, the warning dialog appears and the SDK still
		// initialises.
		assertNotNull(log("--SDK--", INIT_OK));

		// an interrupted request answers with empty arrays: not granted
		ShadowLog.clear();
		a = start();
		// Empty arrays must not count as granted: the warning shows and init still proceeds.
		a.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
		idle();
		assertNull(log("PermissionUtils", "onRequestPermissionsResult权限都已允许"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNotNull(log("--SDK--", INIT_OK));

		ShadowLog.clear();
		a = start();
		// Granting through the shadow makes permission checks agree with the all-zero results
		// array.
		shadowOf(a.getApplication()).grantPermissions(INIT);
		a.onRequestPermissionsResult(asked.requestCode, INIT, new int[INIT.length]);
		assertNotNull(log("PermissionUtils", "onRequestPermissionsResult权限都已允许"));
		assertNotNull(log("--SDK--", INIT_OK));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		AppActivity a = StartApp.start();
		// Returning true means the back key was consumed instead of closing the activity.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
		// The negative button only dismisses the dialog; the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(a.isFinishing());
	}
}
