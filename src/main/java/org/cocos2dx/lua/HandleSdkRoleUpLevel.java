/*
 * Reports the player's role to the SDK from a JSON string. On the UI thread it parses arg1 and
 * uses log_type to decide whether the role is new. It fills a GameRoleInfo with the parsed fields
 * plus fixed placeholders, then calls User.setGameRoleInfo with that flag. A parse failure is
 * logged and nothing is sent, and the handler returns an empty string before any of this runs.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

class HandleSdkRoleUpLevel implements IHandler {
    @Override
    public String handle(final AppInterface app, String fun, final String arg1, String arg2)
            throws Exception {
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("--SDK--", "HandleSdkRoleUpLevel");
                Log.d("Quick",arg1);
                try {
                    JSONObject obj = new JSONObject(arg1);
                    Log.d("Quick","IsNew = " + obj);
                    boolean IsNew;
                    // Only log_type 2 marks a new role; 1 or any other int gives false. A missing
                    // or non-numeric log_type throws before any role info is built.
                    if(obj.getInt("log_type") == 2)
                    {
                         IsNew = true;
                    }
                    else
                    {
                         IsNew = false;
                    }

                    // All seven keys are required; if one is absent, the catch below logs it and
                    // no role info reaches the SDK.
                    String serverId = obj.getString("server_id");
                    String server_name = obj.getString("server_name");
                    String role_name = obj.getString("role_name");
                    String role_id = obj.getString("role_id");
                    String balance = obj.getString("balance");
                    String viplevel = obj.getString("viplevel");
                    String role_level = obj.getString("role_level");
                    Log.d("Quick","IsNew = " + IsNew);

                    GameRoleInfo gameRole = new GameRoleInfo();
                    gameRole.setServerID(serverId);// 区服Id
                    gameRole.setServerName(server_name);// 区服名称
                    gameRole.setGameRoleName(role_name);// 角色名称
                    gameRole.setGameRoleID(role_id);// 角色Id
                     gameRole.setGameBalance(balance);// 游戏币余额
                    gameRole.setVipLevel(viplevel);// vip等级
                    gameRole.setGameUserLevel(role_level);// 角色等级
                    // Party, gender, power, profession and friend fields are not read from the
                    // JSON; they get fixed values such as default or 0.
                    gameRole.setPartyName("default");// 帮派（或公会）名称
                    // Creation time is the current time in whole seconds, not a parsed value;
                    // 123456789 ms becomes "123456".
                    gameRole.setRoleCreateTime(String.valueOf(System
                            .currentTimeMillis() / 1000));// 角色创建时间
                    gameRole.setPartyId("0");// 游戏内帮派ID
                     gameRole.setGameRoleGender("default");// 角色性别
                     gameRole.setGameRolePower("0");// 角色战力
                     gameRole.setPartyRoleId("0");// 游戏内帮派角色ID
                     gameRole.setPartyRoleName("default");// 游戏内角色所在帮派职位
                     gameRole.setProfessionId("0");// 游戏内角色职业ID
                     gameRole.setProfession("default");// 游戏内角色职业
                     gameRole.setFriendlist("default");// 游戏内好友关系列表

                    User.getInstance().setGameRoleInfo(app._activity, gameRole, IsNew);

                } catch (JSONException e) {
                    Log.d("Quick", "发送失败");
                    e.printStackTrace();
                }
            }
        });
        return "";
    }
}
