/*
 * Bridges Lua game scripts to the CloudVoiceLib real-time voice SDK through static methods and one
 * shared listener instance. Lua calls init and then initSDK, which fills the shared Info and
 * registers the instance as message callback. Later calls such as loginRoomWithUserId,
 * chatMicWithMicType and sendMessageWithType build SDK messages from the app, user and room ids
 * stored in info. SDK messages arrive in onMessage, are turned into JSON strings and handed to
 * named global Lua functions on the GL thread of theActivity. Recording and playback go through
 * the SDK's voice file service, and the static mMode decides whether a finished recording also
 * fires the recognition callback.
 */
package org.cocos2dx.lua;

import android.content.Context;

import com.cloudvoice.voice.lib.CloudVoiceLib;
import com.cloudvoice.voice.lib.interfaces.PlayCallback;
import com.cloudvoice.voice.lib.interfaces.RecordCallback;
import com.cloudvoice.voice.lib.model.MicInfo;
import com.cloudvoice.voice.lib.model.RecordParam;
import com.cloudvoice.voice.lib.model.VoiceFileInfo;
import com.cloudvoice.voice.lib.model.VoiceParam;
import com.cloudvoice.voice.lib.model.msg.Login;
import com.cloudvoice.voice.lib.model.msg.LoginNotify;
import com.cloudvoice.voice.lib.model.msg.LoginRes;
import com.cloudvoice.voice.lib.model.msg.Logout;
import com.cloudvoice.voice.lib.model.msg.LogoutNotify;
import com.cloudvoice.voice.lib.model.msg.MicQueryList;
import com.cloudvoice.voice.lib.model.msg.MicQueryListRes;
import com.cloudvoice.voice.lib.model.msg.MicReq;
import com.cloudvoice.voice.lib.model.msg.MicReqRes;
import com.cloudvoice.voice.lib.model.msg.MultiMessage;
import com.lib.commonlib.dispatch.MessageCallback;
import com.lib.commonlib.utils.DataJsonTranslation;
import com.lib.commonlib.utils.MLog;
import com.third.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MessageCallback so that the single instance can be registered with the SDK; every
 * other member is static, so all state is shared across the process.
 */
public class CloudVoiceRealTimeVoiceLuaWrapper implements MessageCallback {

    /**
     * Created when the class loads, so every initSDK call registers this same object.
     */
    private static CloudVoiceRealTimeVoiceLuaWrapper instance = new CloudVoiceRealTimeVoiceLuaWrapper();
    /**
     * Holds app id, env, sample rate, audio format and the current user and room ids; initSDK
     * clears user and room to empty strings, loginRoomWithUserId sets them, and every outgoing
     * room message reads its ids from here.
     */
    private static Info info = new Info();
    // 2 = record only, 3 = record with speech recognition
    private static int mMode = 2;
    /**
     * Changed only when a mic response reaches onMessage, not when chatMicWithMicType sends a
     * request, and any non-zero result forces it to false.
     */
    private static boolean micType = false;//false 代表下麦，true 代表上麦
    /**
     * Every Lua callback in this class is posted through runOnGLThread on this activity.
     */
    private static Cocos2dxActivity theActivity = null;
    /**
     * Prefix for recording files, taken from initSDK's appDownloadUrl; startRecord appends the
     * timestamp with no separator, so the prefix should end with one for the file to land inside a
     * directory.
     */
    private static String recordFilePath = null;
    /**
     * True runs SDK registration and init on the caller's thread; false posts both steps to the UI
     * thread. Stays true until init changes it.
     */
    private static boolean isSyncInitSDK = true;

    /**
     * Must run before initSDK and before any SDK callback, because every path dereferences
     * theActivity.
     */
    public static void init(Cocos2dxActivity activity, boolean initSDK)
    {
        theActivity = activity;

        isSyncInitSDK = initSDK;
    }

    /**
     接受底层消息
     */
    @Override
    public void onMessage(int msgCode, final Object msg) {

        // Logs every message, including codes that fall through to default.
        MLog.i("msgCode : " + msgCode + " msg : " + DataJsonTranslation.objectToJson(msg));

        // Each handled code casts msg to the single type that code carries, then builds a JSON
        // string for one global Lua function.
        switch (msgCode) {

            // Login response: result and msg are forwarded to Lua unchanged.
            case 2:

                LoginRes loginRes = (LoginRes) msg;

                JSONObject jsonLogin = new JSONObject();

                try
                {
                    jsonLogin.put("result", loginRes.getResult());
                    jsonLogin.put("msg", loginRes.getMsg());

                } catch (JSONException e) {
                    // JSONObject.put throws only for a null name or a non-finite number, and the
                    // object is sent as built either way.
                    e.printStackTrace();
                }

                // Turned into a string before posting, so the Runnable captures only an immutable
                // value.
                final String jsonLoginStr = jsonLogin.toString();

                // Lua runs on the GL thread, so the bridge call is queued there instead of being
                // made on whatever thread delivered this callback.
                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onLoginRespWithResult__", jsonLoginStr);
                    }
                });

                break;

            // Room message: copied field by field into CloudVoiceMsgNotifyData, which Gson
            // serializes for Lua.
            case 18:

                final MultiMessage multiMessage = (MultiMessage) msg;

                final CloudVoiceMsgNotifyData data = new CloudVoiceMsgNotifyData();

                data.setAppId(multiMessage.getAppId());
                data.setUserId(multiMessage.getUserId());
                data.setRoomId(multiMessage.getRoomId());
                // Only types 1 to 3 are copied; any other type leaves data's msgType unset.
                switch (multiMessage.getMsgType())
                {
                    case 1:
                        data.setMsgType((byte) 1);
                        break;
                    case 2:
                        data.setMsgType((byte) 2);
                        break;
                    case 3:
                        data.setMsgType((byte) 3);
                        break;
                    default:
                        break;
                }
                data.setMsgBody(multiMessage.getMsgBody());
                data.setTextMsg(multiMessage.getTextMsg());
                data.setVoiceUrl(multiMessage.getVoiceUrl());
                data.setExt1(multiMessage.getExt1());
                data.setExt2(multiMessage.getExt2());
                data.setVoiceDuration(multiMessage.getVoiceDuration());

                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onMsgNotify__", new Gson().toJson(data));
                    }
                });

                break;

            // Mic response: updates micType and reports the new state to Lua.
            case 6:

                MicReqRes micReqRes = (MicReqRes) msg;

                //上麦
                if (micReqRes.getResult() == 0) {

                    if(micReqRes.getMicType().byteValue() == 1){//1

                        micType = true;
                    }
                    else//下麦
                    {
                        micType = false;
                    }
                }
                else
                {
                    micType = false;
                }

                JSONObject jsonMicReqRes = new JSONObject();
                try {
                    jsonMicReqRes.put("result", micReqRes.getResult());
                    jsonMicReqRes.put("msg",  micReqRes.getMsg());
                    // status carries the state just stored in micType, not the state that was
                    // requested.
                    jsonMicReqRes.put("status", micType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String jsonMicReqResStr = jsonMicReqRes.toString();

                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onChatMicRespWithResult__", jsonMicReqResStr);
                    }
                });

                break;

            // Mic list response: Lua receives a JSON array holding only user ids.
            case 16:

                MicQueryListRes micQueryListRes = (MicQueryListRes) msg;

                List<MicInfo> micInfos = micQueryListRes.getMicInfoList();

                JSONArray jsonArray = new JSONArray();
                // For example users a, b and c with statuses 1, 0 and 1 give ["a","c"]; an empty
                // list gives "[]".
                for (MicInfo micInfo : micInfos) {

                    if(1 == micInfo.getMicStatus())//正在连线中
                    {
                        jsonArray.put(micInfo.getUserId());
                    }
                }

                final String jsonArrayStr = jsonArray.toString();

                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onChatMicList__", jsonArrayStr);
                    }
                });

                break;

            // Logout response: the payload is not read and Lua always gets result 0 with an empty
            // msg, which is the same JSON that logout() already posts itself.
            case 4:

                JSONObject jsonLogout = new JSONObject();

                try
                {
                    jsonLogout.put("result", 0);
                    jsonLogout.put("msg", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String jsonLogoutStr = jsonLogout.toString();
                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onLogoutRespWithResult__",  jsonLogoutStr);
                    }
                });

                break;

            // Login notice: sent through the room message callback with msgType 100 and only
            // userId set, so Lua tells it apart from chat messages by msgType.
            case 20:

                CloudVoiceMsgNotifyData loginNotifyData = new CloudVoiceMsgNotifyData();

                loginNotifyData.setMsgType((byte) 100);

                loginNotifyData.setUserId(((LoginNotify)msg).getUserId());

                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onMsgNotify__", new Gson().toJson(loginNotifyData));
                    }
                });

                break;

            // Logout notice: handled the same way as the login notice, with msgType 101.
            case 21:

                CloudVoiceMsgNotifyData logoutNotifyData = new CloudVoiceMsgNotifyData();

                logoutNotifyData.setMsgType((byte) 101);

                logoutNotifyData.setUserId(((LogoutNotify)msg).getUserId());

                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onMsgNotify__", new Gson().toJson(logoutNotifyData));
                    }
                });

                break;

            // Any other code is only logged above.
            default:
                break;
        }
    }

    /**
     发送底层消息
     */
    @Override
    public void onSend(boolean success, int msgCode, Object msg) {

    }

    /**
     消息队列的状态

     */
    @Override
    public void onStatus(int statusCode, Object msg) {

    }

    /**
     错误消息状态

     */
    @Override
    public void onError(int errorCode, Object msg) {

    }


    /**
     * Needs init to have set theActivity first. It fills info, builds VoiceParam, then registers
     * the listener and initializes CloudVoiceLib.
     */
    public static void initSDK(String gameID, int channelID, String appDownloadUrl, int bindSucceedCoins, int buyCoinsNeedMinGold)
    {
        recordFilePath = appDownloadUrl;

        // channelID 1 selects env 0, and every other value keeps env 1.
        int env = 1;
        switch (channelID)
        {
            case 1:
                env = 0;

                break;

            default:

                break;
        }

        // Turns recognition off on every call.
        mMode = 2;

        info.setAppId(gameID);
        info.setEnv(env);
        info.setSampleRate(8000);
        info.setAudioFormat((byte) 0);
        // User and room stay empty until loginRoomWithUserId sets them.
        info.setRoomId("");
        info.setUserId("");

        VoiceParam.Builder builder = VoiceParam.create();
        builder.setStreamType(0);
        builder.setVersion(2);

        // Reuses the env stored in info, so VoiceParam and info always agree.
        final VoiceParam voiceParam = builder.setEnv(info.getEnv()).builder();
        final Context context = theActivity.getApplicationContext();

        // These early returns come after info has already been updated, but they skip
        // registration, so Lua gets no callbacks until a later initSDK call succeeds.
        if (context == null)
        {
            System.out.println("context is null");
            return;
        }

        final String appId = gameID;

        if (appId == null || appId.isEmpty())
        {
            System.out.println("appId is null");
            return;
        }

        if (isSyncInitSDK)
        {
            // The listener is added before init runs, in both the direct path and the posted path.
            CloudVoiceLib.getInstance().addMessageCallback(instance);

            CloudVoiceLib.getInstance().init(context, appId, voiceParam);
        }
        else
        {
            // initSDK returns before this task runs, so on this path the SDK is not yet
            // initialized when the call comes back.
            theActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    CloudVoiceLib.getInstance().addMessageCallback(instance);

                    CloudVoiceLib.getInstance().init(context, appId, voiceParam);
                }
            });
        }

    }

    /**
     * Stores uid and rid in info first, because logout, mic requests and room messages read them
     * from there. This method reports nothing to Lua; the outcome reaches Lua only through the
     * LoginRes branch of onMessage.
     */
    public static void loginRoomWithUserId(String uid, String rid)
    {
        Login login = new Login();

        info.setUserId(uid);
        info.setRoomId(rid);

        login.setAppId(info.getAppId());
        login.setRoomId(info.getRoomId());
        login.setUserId(info.getUserId());

        CloudVoiceLib.getInstance().sendMessage(login);
    }

    /**
     * Sends Logout with the stored ids, then reports success to Lua at once without waiting for
     * the SDK. info keeps the old user and room ids afterwards.
     */
    public static void logout()
    {
        Logout logout = new Logout();
        logout.setAppId(info.getAppId());
        logout.setRoomId(info.getRoomId());
        logout.setUserId(info.getUserId());

        CloudVoiceLib.getInstance().sendMessage(logout);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", 0);
            jsonObject.put("msg", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String jsonStr = jsonObject.toString();
        theActivity.runOnGLThread(new Runnable() {
            @Override
            public void run () {

                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onLogoutRespWithResult__", jsonStr);
            }
        });
    }

    /**
     * true becomes mic type 1 and false becomes type 0; micType changes only when the response
     * comes back through onMessage.
     */
    public static void chatMicWithMicType(boolean status, int sequenceId)
    {
        MicReq micReq = new MicReq();

        micReq.setMicType(status ? (byte)1 : (byte)0);
        micReq.setAppId(info.getAppId());
        micReq.setRoomId(info.getRoomId());
        micReq.setUserId(info.getUserId());

        CloudVoiceLib.getInstance().sendMessage(micReq);
    }

    /**
     * Returns the last state confirmed by a mic response, not the last state requested.
     */
    public static boolean getCurrentMicState()
    {
        return micType;
    }

    /**
     * Stops pulling one user's stream; removeShieldWithUserId starts it again.
     */
    public static void addShieldWithUserId(String uid)
    {
        CloudVoiceLib.getInstance().stopPull(uid);
    }

    public static void removeShieldWithUserId(String uid)
    {
        CloudVoiceLib.getInstance().startPull(uid);
    }

    /**
     * isPlay true calls stopPull and pauses all incoming real-time audio; false resumes it with
     * startPull.
     */
    public static void setPausePlayRealAudio(boolean isPlay)
    {
        if (isPlay)
        {
            CloudVoiceLib.getInstance().stopPull();
        }
        else
        {
            CloudVoiceLib.getInstance().startPull();
        }
    }

    /**
     * Types 1 to 3 are set on the message, but any other value is still sent with msgType unset.
     * Ids come from info, so this should follow loginRoomWithUserId.
     */
    public static void sendMessageWithType(int msgType, String textMsg, String voiceUrl, int voiceTime, String ext1, String ext2)
    {
        MultiMessage message = new MultiMessage();

        switch (msgType)
        {
            case 1:
                message.setMsgType((byte) 1);
                break;

            case 2:
                message.setMsgType((byte) 2);
                break;

            case 3:
                message.setMsgType((byte) 3);
                break;

            default:
                break;
        }
        message.setTextMsg(textMsg);
        message.setVoiceUrl(voiceUrl);
        message.setRoomId(info.getRoomId());
        message.setUserId(info.getUserId());
        message.setAppId(info.getAppId());
        message.setExt1(ext1);
        message.setExt2(ext2);

        message.setVoiceDuration(voiceTime);
        CloudVoiceLib.getInstance().sendMessage(message);
    }

    /**
     * 开始录音，文件保存为录音目录 + 当前时间 + ".amr"
     */
    public static void startRecord(final String fileName) {

        // The file name is recordFilePath followed by year-month-day_hour:minute:second and
        // ".amr", so two recordings started within the same second share one path.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        String voiceDir = recordFilePath + formatter.format(new Date()) + ".amr";

        // mMode is read here when the params are built, but onFinish reads it again when the
        // recording ends, so toggling recognition in between changes only whether the recognition
        // callback fires.
        RecordParam params = RecordParam.create()
                .setMode(mMode)
                .setExt1("用户添加")
                .setFilePath(voiceDir)
                .builder();

        CloudVoiceLib.getInstance().getVoiceFileService().startVoiceRecord(params, new RecordCallback() {
            @Override
            public void onStart(RecordParam recordParam) {

                System.out.println("startRecord");
            }

            @Override
            public void onFinish(VoiceFileInfo voiceFileInfo) {

                // The duration is narrowed to int, which drops any fraction.
                int voiceDuration = (int) voiceFileInfo.getDuration();
                String filePath = voiceFileInfo.getFilePath();
                String voiceExt1 = voiceFileInfo.getExt1();
                // Holds getUrl(), which Lua receives under the voiceUrl key.
                String voiceExt2 = voiceFileInfo.getUrl();
                String voiceText = voiceFileInfo.getText();
                // A null fileId or text becomes an empty string, so Lua always sees these keys; a
                // null filePath, ext1 or url would make JSONObject.put drop that key instead.
                String fileId = voiceFileInfo.getFileId() == null ? "" : voiceFileInfo.getFileId();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("voiceDuration", voiceDuration);
                    jsonObject.put("filePath", filePath);
                    jsonObject.put("ext1", voiceExt1);
                    jsonObject.put("voiceUrl", voiceExt2);
                    if (voiceText == null)
                    {
                        jsonObject.put("text", "");
                    }
                    else
                    {
                        jsonObject.put("text", voiceText);
                    }
                    jsonObject.put("fileId", fileId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String jsonStr = jsonObject.toString();
                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        // The same JSON goes to the record-complete and upload-complete callbacks,
                        // queued in that order on the GL thread.
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onRecordCompleteWithVoiceData__", jsonStr);
                    }
                });

                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onUploadCompleteWithResult__", jsonStr);
                    }
                });

                if (mMode == 3)//带语音转文字识别回调
                {

                    // Third callback with the same JSON, whose text field holds the recognized
                    // text.
                    theActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run () {

                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onRecognizeCompleteWithResult__", jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, RecordParam recordParam) {

                // Errors are only printed, so a failed recording sends no completion event to Lua.
                System.out.println("onError");
            }

            @Override
            public void onVolume(int err, float volume) {

            }
        });
    }

    /**
     * 停止录音
     */
    public static void stopRecord() {

        // The recording's data still reaches Lua through startRecord's onFinish.
        CloudVoiceLib.getInstance().getVoiceFileService().stopVoiceRecord();
    }

    /**
     * 检测是否正在录音
     * @return 正在录音状态
     */
    public static boolean isRecording() {

        return CloudVoiceLib.getInstance().getVoiceFileService().isRecording();
    }

    /**
     * 播放语音
     * @param filePath 播放文件路径 例如：/sdcard/test.amr
     * @return 固定返回 0
     */
    public static int playAudio(String filePath) {
        // Only onFinish reports to Lua, always with result 0 and playSequenceId 0; errors send
        // nothing to Lua.
        CloudVoiceLib.getInstance().getVoiceFileService().startPlayVoice(filePath, new PlayCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", 0);
                    jsonObject.put("playSequenceId", 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String jsonStr = jsonObject.toString();
                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onPlayComplete__", jsonStr);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onVolume(int err, float volume) {

            }
        });


        return 0;
    }

    /**
     * 播放网络语音
     * @param fileUrl 网络语音文件地址
     * @return 固定返回 0
     */
    public static int playOnlineAudio(String fileUrl) {

        // Behaves like playAudio but takes a URL, and passes null as the second argument.
        CloudVoiceLib.getInstance().getVoiceFileService().startPlayVoiceByUrl(fileUrl, null, new PlayCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", 0);
                    jsonObject.put("playSequenceId", 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String jsonStr = jsonObject.toString();
                theActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run () {

                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__G__CloudVioiceRealTime__onPlayComplete__", jsonStr);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onVolume(int err, float volume) {

            }
        });

        return 0;
    }

    /**
     * 停止播放语音
     */
    public static void stopPlayAudio() {

        CloudVoiceLib.getInstance().getVoiceFileService().stopPlayVoice();
    }

    /**
     * 检测是否正在播放语音
     * @return 是否播放，true或者false
     */
    public static boolean isPlaying() {

        return CloudVoiceLib.getInstance().getVoiceFileService().isPlaying();
    }

    /**
     * 设置是否开启语音转文字，关闭后录音结束不再回调识别结果
     * true识别
     * @param isEnable 开启语音转文字
     */
    public static void setRecognizeEnable(boolean isEnable) {

        // Affects the mode of later recordings and the recognition check inside onFinish.
        if (isEnable) {
            mMode = 3;
        } else {
            mMode = 2;
        }
    }

    /**
     * 检查是否开启了语音转文字功能
     * @return 检查是否开启了语音转文字功能
     */
    public static boolean isRecognizeEnable() {

        // Any value other than 3 reports false.
        if (mMode == 2) {
            return false;
        } else if (mMode == 3) {
            return true;
        }

        return false;
    }

    /**
     * 获取连麦列表
     */
    public static void getChatMicList()
    {
        // Sent with no ids set; the reply comes back as the MicQueryListRes branch of onMessage.
        MicQueryList micQueryList = new MicQueryList();
        CloudVoiceLib.getInstance().sendMessage(micQueryList);
    }

}
