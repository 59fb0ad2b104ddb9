/*
 * Connects game scripts to an instant-messaging voice SDK for recording, playback, building and
 * sending voice messages, and receiving text parsed from incoming messages. Each public method
 * forwards to the IMClient singleton. SDK callbacks report back through
 * AppInterface.jsonCallbackRunGL with an event name and a comma-separated result string whose
 * first field is "0" on success or an error code. init must run before the other methods because
 * it creates the singleton, and the _uid set by login is reused by buildAudioMsg. A typical voice
 * message goes startRecord, then endRecord, then buildAudioMsg on the reported mp3 path, which
 * sends the message automatically once it is built.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.im.IMClient;
import com.iflytek.cloud.im.entity.User;
import com.iflytek.cloud.im.entity.msg.CommonMsgContent;
import com.iflytek.cloud.im.entity.msg.MessageContent;
import com.iflytek.cloud.im.entity.msg.PostRltText;
import com.iflytek.cloud.im.listener.BuildMsgResultCallback;
import com.iflytek.cloud.im.listener.MsgListener;
import com.iflytek.cloud.im.listener.ResultCallback;
import com.iflytek.cloud.im.listener.SendMessageCallback;
import com.iflytek.cloud.im.record.AudioPlayer;
import com.iflytek.cloud.im.record.PcmRecorder;

import java.util.Date;

import org.json.JSONException;

public class AudioManager {
    /**
     * Sender id for built messages; each login replaces it with a clock-based id, so "www" is only
     * seen if buildAudioMsg runs before any login.
     */
    private String _uid = "www";

    public static final int SAMPLE_RATE = 8000;
    public static final int NUM_CHANNELS = 1;
    public static final int BITRATE = 128;
    public static final int QUALITY = 8;
    public static final int MODE = 1;

    public static final String CALL_AUDIO_SDK_LOGIN = "call_audio_sdk_login";
    public static final String CALL_AUDIO_SDK_LOGOUT = "call_audio_sdk_logout";
    public static final String CALL_AUDIO_SET_PATH = "call_audio_set_path";
    public static final String CALL_AUDIO_START_RECORD = "call_audio_start_record";
    public static final String CALL_AUDIO_END_RECORD = "call_audio_end_record";
    public static final String CALL_AUDIO_BUILD_MSG = "call_audio_build_msg";
    public static final String CALL_AUDIO_PLAY = "call_audio_play";
    public static final String CALL_AUDIO_STOP = "call_audio_stop";

    /**
     * Event names passed as the first argument of jsonCallbackRunGL; the script tells results
     * apart by these names and reads the payload fields in the order documented at each call.
     */
    public static final String FUN_EVENT_AUDIO_SDK_LOGIN_RESULT = "event_audio_sdk_login_result";
    public static final String FUN_EVENT_AUDIO_SDK_LOGOUT_RESULT = "event_audio_sdk_logout_result";
    public static final String FUN_EVENT_AUDIO_PLAY_RESULT = "event_audio_play_result";
    public static final String FUN_EVENT_AUDIO_START_PLAY = "event_audio_start_play";
    public static final String FUN_EVENT_AUDIO_STOP_PLAY = "event_audio_stop_play";
    public static final String FUN_EVENT_AUDIO_RECORD_START = "event_audio_record_start";
    public static final String FUN_EVENT_AUDIO_RECORD_RESULT = "event_audio_record_result";
    public static final String FUN_EVENT_AUDIO_BUILD_RESULT = "event_audio_build_result";
    public static final String FUN_EVENT_AUDIO_SEND_RESULT = "event_audio_send_result";
    public static final String FUN_EVENT_AUDIO_PARSE_RESULT = "event_audio_parse_result";

    /**
     * Token handed to the SDK on every login call.
     */
    private static String APPToken = "YOUR_APP_TOKEN";

    /**
     * Order matters: createInstance must come before any getInstance call, and the receive
     * listener is registered before login so no incoming message is missed.
     */
    public void init(Context context)
    {
        IMClient.createInstance(context);

        IMClient.getInstance().setAudioPath(AppConfig.EXTERNAL_CACHE_DIR);

        initMsgRecvListner();

        login("abc", "cde");
    }

    public void login(String account, String password)
    {
        // The account and password arguments are not used; the id is "uid:" plus epoch
        // milliseconds, e.g. "uid:12345" for a clock reading of 12345, so each login gets a fresh
        // id.
        _uid = "uid:" + new Date().getTime();
        User user = new User(_uid, "name", "props", "icon");

        IMClient.getInstance().login(user, true, APPToken, new ResultCallback<String>() {
            @Override
            public void onError(int i) {
                Log.e(AppActivity.Tag, "onError: 登陆失败：" + i);
                // Login failure reports the SDK error code as the whole payload, while success
                // below reports "0".
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_SDK_LOGIN_RESULT, "", Integer.toString(i));
            }

            @Override
            public void onSuccess(String s) {
                Log.d(AppActivity.Tag, "onSuccess: 登陆成功");
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_SDK_LOGIN_RESULT, "", "0");
            }
        });
    }

    public void logout()
    {
        IMClient.getInstance().logout(new ResultCallback<String>() {
            @Override
            public void onError(int i) {
                Log.e(AppActivity.Tag, "onError: 注销失败：" + i);
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_SDK_LOGOUT_RESULT, "", Integer.toString(i));

            }

            @Override
            public void onSuccess(String s) {
                Log.d(AppActivity.Tag, "onSuccess: 登陆成功");
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_SDK_LOGOUT_RESULT, "", "0");
            }
        }, true);
    }

    public void setAudioPath(String path)
    {
        IMClient.getInstance().setAudioPath(path);
    }

    public void play(final String filePath)
    {
        // The listener is attached to this file before startPlay. Completion reports "0", an error
        // reports its code, start and stop send empty payloads, and pause is not reported.
        IMClient.getInstance().initPlayer(filePath, new AudioPlayer.PlayerListener() {
            @Override
            public void onStart() {
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_START_PLAY, "", "");
            }

            @Override
            public void onStop() {
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_STOP_PLAY, "", "");
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCompleted() {
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_PLAY_RESULT, "", "0");
            }

            @Override
            public void onError(int i) {
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_PLAY_RESULT, "", Integer.toString(i));
            }
        });
        IMClient.getInstance().startPlay();
    }

    public void stop()
    {
        IMClient.getInstance().stopPlay();
    }

    /**
     * Results arrive later through the listener. A start notice carries "true" or "false", a
     * finish carries three fields, and an error carries only the code.
     */
    public void startRecord(final String filePath)
    {
        try {
            IMClient.getInstance().startRecording(filePath, new PcmRecorder.PcmRecordListener() {
                @Override
                public void onRecordStarted(boolean b) {
                    Log.d(AppActivity.Tag, "onRecordStarted: 开始录制");
                    AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_RECORD_START, "", Boolean.toString(b));
                }

                @Override
                public void onRecordFinished(String s) {
                    Log.d(AppActivity.Tag, "onRecordFinished: 录制完成：" + s);
                    // The mp3 name is the pcm path minus its ".pcm" suffix, e.g. "/c/a.pcm" gives
                    // the payload "0,/c/a.pcm,/c/a.mp3". This code only derives the name and does
                    // not create that file.
                    int n = s.lastIndexOf(".pcm");
                    String mp3File = s.substring(0, n);
                    AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_RECORD_RESULT, "",
                            String.format("0,%s,%s", s, mp3File + ".mp3"));
                }

                @Override
                public void onError(int i) {
                    Log.e(AppActivity.Tag, "onError: 录制错误" + i);
                    AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_RECORD_RESULT, "", Integer.toString(i));
                }

                @Override
                public void onRecordBuffer(int i, double v) {

                }

            });
        } catch (Exception ex) {
            // If starting throws, the recorder is stopped to release it and the script gets an
            // error result.
            IMClient.getInstance().stopRecord();
            AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_RECORD_RESULT, "", "-1");
        }
    }

    /**
     * Stops the recording started by startRecord.
     */
    public void endRecord()
    {
        IMClient.getInstance().stopRecord();
    }

    /**
     * Uses _uid, so it depends on login having run.
     */
    public void buildAudioMsg(final String mp3File)
    {
        Log.d(AppActivity.Tag, "onSuccess: 开始构建消息 " + mp3File);
        IMClient.getInstance().buildAudioMsg(_uid, mp3File, false, 2,
                "", new BuildMsgResultCallback<CommonMsgContent>() {
            @Override
            public void onError(Object o, int i) {
                Log.e(AppActivity.Tag, "onError: 构建消息失败，错误码：" + i);
                // Build failure payload is "code,mp3Path" so the script can tell which file
                // failed.
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_BUILD_RESULT, "",
                        String.format("%d,%s", i, mp3File));
            }

            @Override
            public void onSuccess(CommonMsgContent commonMsgContent) {
                Log.d(AppActivity.Tag, "onSuccess: 构建消息成功：" + commonMsgContent.getMsgBody() + " " + mp3File);
                // Build success payload is "0,mp3Path,msgId". Sending follows immediately, so the
                // script gets a build result and later a send result carrying the same msgId.
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_BUILD_RESULT, "",
                        String.format("0,%s,%s", mp3File, commonMsgContent.getCMsgID()));

                sendMsg(commonMsgContent, mp3File);
            }
        });
    }

    /**
     * Sends with a limit of 4 * 1000 = 4000. Both outcomes end the payload with mp3Path and msgId,
     * so the script can match them to the build result. Failure starts with the error code,
     * success with "0".
     */
    private void sendMsg(final CommonMsgContent commonMsgContent, final String mp3File)
    {
        //发送消息
        IMClient.getInstance().sendMessage(commonMsgContent, 4 * 1000, new SendMessageCallback<String>() {
            @Override
            public void onFaile(String s, int i) {
                Log.e(AppActivity.Tag, "onFail: 发送消息失败，错误码：" + i);
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_SEND_RESULT, "",
                        String.format("%d,%s,%s", i, mp3File, commonMsgContent.getCMsgID()));
            }

            @Override
            public void onSuccess(String s, long l) {
                Log.d(AppActivity.Tag, "onSuccess: 发送消息成功：" + s + " " + mp3File);
                AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_SEND_RESULT, "",
                        String.format("0,%s,%s", mp3File, commonMsgContent.getCMsgID()));
            }
        });
    }

    private void initMsgRecvListner()
    {
        IMClient.getInstance().regMsgListener(new MsgListener() {
            @Override
            public void onMsg(MessageContent messageContent) {
                // Only CommonMsgContent messages are handled; any other kind is dropped without an
                // event.
                if (messageContent instanceof CommonMsgContent) {
                    CommonMsgContent commonContent = (CommonMsgContent) messageContent;
                    PostRltText typeTextContent = null;
                    try {
                        typeTextContent = IMClient.getInstance().parse2PostTextRlt(commonContent);
                        Log.d(AppActivity.Tag, "onParse ok: " + typeTextContent.getText());
                        // Success payload is "0,msgId,text". Because text is the last field, any
                        // commas inside it come after the second separator, so the script should
                        // split only twice.
                        AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_PARSE_RESULT, "",
                                String.format("0,%s,%s", commonContent.getCMsgID(), typeTextContent.getText()));
                    } catch (JSONException e) {
                        // A JSON parse failure reports "1,msgId" without text.
                        AppInterface.jsonCallbackRunGL(FUN_EVENT_AUDIO_PARSE_RESULT, "",
                                String.format("1,%s", commonContent.getCMsgID()));
                    }
                }
            }
        });
    }

    /**
     * Empty body, so nothing is released here; logout and stop have to be called on their own.
     */
    public void destroy()
    {
    }
}
