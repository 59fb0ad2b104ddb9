/*
 * Bridges the QuickSDK channel SDK and the Cocos2d-x game: it starts the SDK, registers its result
 * handlers, forwards Activity lifecycle calls and passes role data into the SDK. Results reach the
 * game as an event name plus a payload string through AppInterface.jsonCallbackRunGL, using the
 * FUN_EVENT_* constants at the end of the class. The host activity constructs this with itself,
 * calls initSDK, and routes its lifecycle callbacks to the matching methods here. Every SDK call
 * uses the activity stored at construction. Login and account switch send a JSON object with
 * userId, token, channel_code and clientid, while logout sends an empty payload.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	接入sdk-QuickSDK
 * */
public class SdkManager {

    private final String TAG = "--SDK--" ;
    /**
     * Set in the constructor and used for SDK calls, the local exit dialog, finishing on exit and
     * role info updates.
     */
    private Cocos2dxActivity gameActivity = null;
    /**
     * Passed together with ProductKey to Sdk.init in initSDK.
     */
    private final String ProductCode = "YOUR_PRODUCT_CODE"; //游戏代码
    private final String ProductKey = "YOUR_PRODUCT_KEY";       //游戏Key

    public SdkManager(Cocos2dxActivity activity) {
        if(gameActivity == null)
        {
            gameActivity = activity;
        }
    }

    /**
     * Order matters: orientation and onCreate go to the SDK first, and every notifier is
     * registered before init is called, so the init result and any later login, pay or exit result
     * has a handler to reach.
     */
    protected void initSDK() {
        Log.d("Sdk init", "initSDK");

        QuickSDK.getInstance().setIsLandScape(true);
        Sdk.getInstance().onCreate(gameActivity);
        initQkNotifiers();

        // 初始化SDK
        Sdk.getInstance().init(gameActivity, ProductCode, ProductKey);
    }

    // 实现各种回调.
    public void initQkNotifiers(){
        // 初始化结果回调
        // 参数说明：
        // onSucces : 初始化成功回调
        // onFailed : 初始化失败回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "Quick 初始化成功");
            }

            @Override
            public void onFailed(String code, String message) {
                Log.d(TAG, "Quick初始化失败" + code);

            }
        })

                // 登陆回调结果
                // 参数说明：
                // onSuccess : 登陆成功回调
                // onFailed ：登陆失败回调
                // onCancel : 登陆取消回调
                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo result) {
                        // A null UserInfo is ignored, so no event is sent to the game.
                        if (result != null) {
                            Log.d("Quick", "Quick登陆成功");
                            String userId = result.getUID();
                            String token = result.getToken();
                            // The channel type is an int from the SDK, turned into its decimal
                            // string, e.g. 12 becomes "12".
                            String channel_code = String.format("%d", Extend.getInstance().getChannelType());
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject();
                                jsonObj.put("userId", userId);
                                jsonObj.put("token", token);
                                jsonObj.put("channel_code", channel_code);
                                jsonObj.put("clientid", "");
                                Log.d(TAG, "sdk登录回调：成功"+"userId: "+userId);
                                // The game receives
                                // {"userId":...,"token":...,"channel_code":...,"clientid":""},
                                // with clientid always empty on this path.
                                AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_LOGIN_SUCC, "", jsonObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                        // Login failure and cancel are only logged, and the game receives no event
                        // for them.
                        Log.d(TAG, "Quick 登陆失败" + code);
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Quick 取消登陆");
                    }
                })

                // 注销回调结果
                // 参数说明：
                // onSuccess : 注销成功回调
                // onFailed: 注销失败回调
                .setLogoutNotifier(new LogoutNotifier() {

                    @Override
                    public void onSuccess() {
                        // 游戏在接到注销回调后,回到游戏登陆界面
                        Log.d(TAG, "Quick 注销成功");
                        // The payload is empty; the event name alone reports the logout.
                        AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_LOGOUT_RESULT, "", "");
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        Log.d(TAG, "Quick 注销失败" + code);

                    }
                })

                // 切换账号回调结果
                // 参数说明：
                // onSuccess : 切换成功回调
                // onFailed ：切换失败回调
                // onCancel : 切换取消回调
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(UserInfo result) {
                        if (result != null) {
                            // The game is first sent a logout event and then, below, the same
                            // login event a normal login sends, so a switch looks to it like a
                            // logout followed by a login with the new account.
                            AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_LOGOUT_RESULT, "", "");
                            Log.d(TAG, "Quick 切换账号成功");
                            String userId = result.getUID();
                            String token = result.getToken();
                            String channel_code = String.format("%d", Extend.getInstance().getChannelType());
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject();
                                jsonObj.put("userId", userId);
                                jsonObj.put("token", token);
                                jsonObj.put("channel_code", channel_code);
                                jsonObj.put("clientid", "");
                                Log.d("SDK：", "Quick切换账号回调：成功"+"userId: "+userId);
                                AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_LOGIN_SUCC, "", jsonObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.i(TAG, "Quick 切换账号回调：失败:message=" + code + "," + msg);
                        // A failed switch sends the same logout event as a successful logout,
                        // while a cancelled switch below only logs.
                        AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_LOGOUT_RESULT, "", "");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Quick取消切换账号");

                    }
                })

                // 支付回调结果
                // 参数说明：
                // onSucces : 只会在充值成功后回调
                // onFailed : 充值失败回调
                // onCancel : 充值取消回调
                // 此处只是支付结果返回
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        Log.d(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject();
                            // Success is reported as {"statusCode":1}; failure and cancel below
                            // only log, so no event reaches the game for an unsuccessful payment
                            // from this notifier.
                            jsonObj.put("statusCode", 1);
                            AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_PAY,"",jsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String cpOrderID, String message, String extrasParams) {
                        Log.d(TAG, "支付失败" + ":pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        Log.d(TAG, "支付取消，cpOrderID:" + cpOrderID);

                    }
                })

                // 退出时的回调结果
                // 参数说明：
                // onSuccess ： 点击退出界面
                // onFailed ：点击取消
                .setExitNotifier(new ExitNotifier() {

                    @Override
                    public void onSuccess() {
                        // 游戏在此处做退出处理.
                        gameActivity.finish();
                        // After the activity is finished, the process is ended with status 1.
                        System.exit(1);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        Log.d(TAG, "退出失败：" + code);

                    }
                });
    }

    /**
     * Apart from onConfigurationChanged, which only logs, the methods from here to
     * onActivityResult forward the host activity's callback to the SDK, passing the stored
     * activity, except onNewIntent, which passes only the intent.
     */
    public void onStart() {
        Log.d("SDK", "onStart");
        Sdk.getInstance().onStart(gameActivity);
    }

    public void onRestart() {
        Log.d("SDK", "onRestart");
        Sdk.getInstance().onRestart(gameActivity);
    }

    public void onResume() {
        Log.d("SDK", "onResume");
        Sdk.getInstance().onResume(gameActivity);
    }

    public void onNewIntent(Intent intent) {
        Log.d("SDK", "onNewIntent");
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        Log.d("SDK", "onPause");
        Sdk.getInstance().onPause(gameActivity);
    }

    public void onStop() {
        Log.d("SDK", "onStop");
        Sdk.getInstance().onStop(gameActivity);
    }

    public void onDestroy() {
        Log.d("SDK", "onDestroy");
        Sdk.getInstance().onDestroy(gameActivity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("SDK", "onConfigurationChanged");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SDK", "onActivityResult");
        Sdk.getInstance().onActivityResult(gameActivity, requestCode, resultCode, data);
    }

    public void exit()
    {
        Log.d(TAG, "exit");
        // When the SDK reports that it shows its own exit dialog, the call goes straight to
        // Sdk.exit; otherwise a local confirm dialog comes first, and only its positive button
        // calls Sdk.exit, while the negative one just closes the dialog. The actual shutdown
        // happens in the ExitNotifier.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(gameActivity);
        } else {
            new AlertDialog.Builder(gameActivity).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new  DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(gameActivity);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Like onWindowFocusChanged and onBackPressed, this only logs and nothing reaches the SDK.
     */
    public void onSaveInstanceState(Bundle outState,PersistableBundle outPersistentState) {
        Log.d("SDK", "onSaveInstanceState");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("SDK", "onWindowFocusChanged");
    }

    public void onBackPressed() {
        Log.d("SDK", "onBackPressed");
    }

    public void onPayResult(int resultCode, String resultMsg) {
        Log.d("SDK", "pay result. code:" + resultCode + ";msg:" + resultMsg);
        // Unlike the PayNotifier success path, the payload here is the bare result code as a
        // decimal string, e.g. 0 becomes "0", not a JSON object.
        AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_PAY,"",Integer.toString(resultCode));
    }

    /**
     * Looks up a string resource id by name in the application package. It returns -1 for a null
     * context and, as Android's Resources.getIdentifier does, 0 when no resource has that name.
     */
    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String defType) {
        if (context != null) {
            // The application context ties the lookup to the app's own package name and resources,
            // whatever context was passed in.
            Context application = context.getApplicationContext();
            return application.getResources().getIdentifier(name, defType, application.getPackageName());
        } else {
            return -1;
        }
    }

    /**
     * RoleData must be a JSON object holding log_type, server_id, server_name, role_name, role_id,
     * balance, viplevel and role_level. If any key is missing, or log_type cannot be read as an
     * int, the JSONException is printed and the SDK gets nothing.
     */
    public void SetRoleInfo(String RoleData){
        try {
            JSONObject roleJson = new JSONObject(RoleData);
            Log.d("Quick", "IsNew = " + roleJson);
            // Only log_type 2 marks a newly created role; any other value reports an ordinary role
            // update.
            boolean isCreate = roleJson.getInt("log_type") == 2;
            String serverID = roleJson.getString("server_id");//服务器 ID
            String serverName = roleJson.getString("server_name");//服务器名称
            String gameRoleName = roleJson.getString("role_name");//角色名称
            String gameRoleID = roleJson.getString("role_id");   //角色 ID
            String gameBalance = roleJson.getString("balance");  //游戏币数量
            String vipLevel = roleJson.getString("viplevel");    //vip 等级
            String gameUserLevel = roleJson.getString("role_level");   //角色等级
            Log.d("Quick", "IsNew = " + isCreate);
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(serverID);
            roleInfo.setServerName(serverName);
            roleInfo.setGameRoleName(gameRoleName);
            roleInfo.setGameRoleID(gameRoleID);
            roleInfo.setGameBalance(gameBalance);
            roleInfo.setVipLevel(vipLevel);
            roleInfo.setGameUserLevel(gameUserLevel);
            // Party, gender, power, profession and friend-list fields are not read from RoleData;
            // they get the fixed values "default" or "0".
            roleInfo.setPartyName("default");
            // Current time in whole seconds, e.g. 1234567 ms gives "1234". It is set on every
            // call, not only when the role is created.
            roleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis()/1000));//gameRole创建时间,10位数时间戳
            roleInfo.setPartyId("0");
            roleInfo.setGameRoleGender("default");
            roleInfo.setGameRolePower("0");
            roleInfo.setPartyRoleId("0");
            roleInfo.setPartyRoleName("default");
            roleInfo.setProfessionId("0");
            roleInfo.setProfession("default");
            roleInfo.setFriendlist("default");

            User.getInstance().setGameRoleInfo(gameActivity, roleInfo, isCreate);//角色创建时isCreate为true

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //初始化SDK结果
    public static final String FUN_EVENt_SDK_INIT_RESULT = "event_sdk_init_result";
    //SDK登录成功
    public static final String FUN_EVENT_SDK_LOGIN_SUCC = "event_sdk_login_succ";
    //SDK登陆失败
    public static final String FUN_EVENT_SDK_LOGIN_FAIL = "event_sdk_login_fail";
    //SDK注销结果
    public static final String FUN_EVENT_SDK_LOGOUT_RESULT = "event_sdk_logout_result";
    //SDK支付结果
    public static final String FUN_EVENT_SDK_PAY = "event_sdk_pay";

}
