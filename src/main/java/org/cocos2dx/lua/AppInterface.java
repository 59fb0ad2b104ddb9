/*
 * Routes Lua's calls into Java and Java's results back to Lua. Lua calls callJava with a function
 * name; the handler registered under that name in the static table runs and its string goes back
 * as the return value. Asynchronous results come later through jsonCallbackRunGL, which wraps them
 * as JSON and calls a Lua global on the GL thread. The audio handlers depend on AppActivity having
 * created its audioManager first.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Lua's entry into Java: callJava runs the handler registered under the function name, and
 * jsonCallbackRunGL sends a result back to Lua.
 */
public class AppInterface {
	private static final String TAG = "AppInterface";
	/**
	 * The one instance passed to every handler and holding the activity used for GL-thread
	 * callbacks.
	 */
	static final AppInterface app = new AppInterface();
	/**
	 * Filled once in the static block below and only read after, by callJava.
	 */
	private static final Map<String, IHandler> handlers = new HashMap<>();

	static {
		handlers.put("call_sdk_login", new HandleSdkLogin());
		handlers.put("call_sdk_logout", new HandleSdkLogout());
		handlers.put("call_sdk_pay", new HandleSdkPay());
		handlers.put("call_sdk_quit", new HandleSdkQuit());
		handlers.put("call_sdk_create_role", new HandleSdkCreateRole());
		handlers.put("call_sdk_role_play", new HandleSdkRolePlay());
		handlers.put("call_sdk_role_up_level", new HandleSdkRoleUpLevel());
		handlers.put("call_sdk_select_server", new HandleSdkSelectServer());
		handlers.put("call_sdk_change_name", new HandleSdkChangeName());
		handlers.put("call_sdk_log", new HandleSdkLog());
		handlers.put("call_get_app_id", new HandleGetAppID());
		handlers.put("call_asr_sdk_audio_start_record", new HandleASRSdkAudioStartRecord());
		handlers.put("call_asr_sdk_audio_end_record", new HandleASRSdkAudioEndRecord());
		handlers.put("call_asr_sdk_audio_cancel_record", new HandleASRSdkAudioCancelRecord());
		handlers.put("call_asr_sdk_clear_record_dir", new HandleASRSdkClearRecordDir());
		handlers.put("call_asr_sdk_get_cache_dir", new HandleASRSdkGetCacheDir());
		// Each audio handler forwards arg to AudioManager and always returns "", so audio results
		// must come back asynchronously rather than as the return value.
		handlers.put(AudioManager.CALL_AUDIO_SDK_LOGIN, (a, f, arg, extra) -> { audio().login(arg, extra); return ""; });
		handlers.put(AudioManager.CALL_AUDIO_SDK_LOGOUT, (a, f, arg, extra) -> { audio().logout(); return ""; });
		handlers.put(AudioManager.CALL_AUDIO_SET_PATH, (a, f, arg, extra) -> { audio().setAudioPath(arg); return ""; });
		handlers.put(AudioManager.CALL_AUDIO_START_RECORD, (a, f, arg, extra) -> { audio().startRecord(arg); return ""; });
		handlers.put(AudioManager.CALL_AUDIO_END_RECORD, (a, f, arg, extra) -> { audio().endRecord(); return ""; });
		handlers.put(AudioManager.CALL_AUDIO_BUILD_MSG, (a, f, arg, extra) -> { audio().buildAudioMsg(arg); return ""; });
		handlers.put(AudioManager.CALL_AUDIO_PLAY, (a, f, arg, extra) -> { audio().play(arg); return ""; });
		handlers.put(AudioManager.CALL_AUDIO_STOP, (a, f, arg, extra) -> { audio().stop(); return ""; });
	}

	// The running AppActivity, set by its onCreate.
	AppActivity _activity;

	/**
	 * Reads AppActivity.Instace on every call; before onCreate that is null, and the resulting
	 * exception is caught in callJava.
	 */
	private static AudioManager audio() {
		return AppActivity.Instace.audioManager;
	}

	public static String callJava(String funName, String arg, String extra) {
		// An unknown name is logged and answered with "", the same value a handler failure gives,
		// so Lua cannot tell the two apart.
		IHandler handler = handlers.get(funName);
		if (handler == null) {
			Log.e(TAG, "callJava: unknown function " + funName);
			return "";
		}
		try {
			return handler.handle(app, funName, arg, extra);
		} catch (Exception e) {
			Log.e(TAG, "callJava: " + funName + " failed", e);
			return "";
		}
	}

	public static void jsonCallbackRunGL(String funName, String arg, String extra) {
		// Example: funName "login", arg "ok", extra null gives {"funName":"login","arg":"ok"},
		// because org.json drops a key put with null.
		JSONObject json = new JSONObject();
		try {
			json.put("funName", funName);
			json.put("arg", arg);
			json.put("extra", extra);
		} catch (JSONException e) {
			Log.e(TAG, "jsonCallbackRunGL: " + funName, e);
			return;
		}
		final String value = json.toString();
		// The Lua state is driven from the GL thread, so the call is posted there rather than made
		// from the caller's thread.
		app._activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__AppInterface__jsonCallback__", value);
			}
		});
	}
}
