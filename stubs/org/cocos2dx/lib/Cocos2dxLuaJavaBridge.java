// Stand-in for the cocos2d-x engine's Lua bridge (the engine and the Lua scripts can't be had
// here): a call of a Lua global is logged under the tag "Lua" as its name and value.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.d("Lua", luaFunctionName + " " + value);
		return 0;
	}
}
