package org.cocos2dx.lua;

/**
 * One Lua call by function name; AppInterface runs the handler registered under that name.
 */
interface IHandler {
	String handle(AppInterface app, String funName, String arg, String extra) throws Exception;
}
