// Stand-in for the IM SDK's IMClient (the real SDK and its IM server can't be had here): logs a user in and out,
// records voice (PcmRecorder), plays it (AudioPlayer), builds voice messages, answers a send as the IM server
// would, and hands the messages the server pushes (pushMessage) to the registered MsgListener.
package com.iflytek.cloud.im;

import android.content.Context;

import com.iflytek.cloud.im.core.service.UserSession;
import com.iflytek.cloud.im.entity.User;
import com.iflytek.cloud.im.entity.msg.CommonMsgContent;
import com.iflytek.cloud.im.entity.msg.PostRltText;
import com.iflytek.cloud.im.listener.BuildMsgResultCallback;
import com.iflytek.cloud.im.listener.MsgListener;
import com.iflytek.cloud.im.listener.ResultCallback;
import com.iflytek.cloud.im.listener.SendMessageCallback;
import com.iflytek.cloud.im.record.AudioPlayer;
import com.iflytek.cloud.im.record.PcmRecorder;
import com.iflytek.cloud.im.utils.ParseMsg;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IMClient {
    public static final int ERROR_PARAM = 101;
    public static final int ERROR_FILE = 102;
    public static final int ERROR_RECORD = 103;
    public static final int ERROR_SEND = 104;

    private static IMClient instance;

    private String audioPath;
    private MsgListener msgListener;
    private AudioPlayer player;
    private PcmRecorder recorder;

    public static void createInstance(Context context) {
        instance = new IMClient();
    }

    public static IMClient getInstance() {
        return instance;
    }

    public void setAudioPath(String path) {
        audioPath = path;
    }

    public void regMsgListener(MsgListener listener) {
        msgListener = listener;
    }

    public void login(User user, boolean autoLogin, String token, ResultCallback<String> callback) {
        if (user.getId() == null || user.getId().isEmpty() || token == null || token.isEmpty()) {
            callback.onError(ERROR_PARAM);
            return;
        }
        UserSession.setCurrentUserId(user.getId());
        callback.onSuccess(user.getId());
    }

    public void logout(ResultCallback<String> callback, boolean clear) {
        String uid = UserSession.getCurrentUserId();
        UserSession.setCurrentUserId(null);
        callback.onSuccess(uid);
    }

    public void initPlayer(String file, AudioPlayer.PlayerListener listener) {
        player = new AudioPlayer(file, listener);
    }

    public void startPlay() {
        player.start();
    }

    public void stopPlay() {
        if (player != null) {
            player.stop();
        }
    }

    /** Records into file, a name under the audio path. */
    public void startRecording(String file, PcmRecorder.PcmRecordListener listener) {
        recorder = new PcmRecorder(new File(audioPath, file), listener);
        recorder.startRecording();
    }

    public void stopRecord() {
        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }
    }

    public void buildAudioMsg(String uid, String file, boolean isPcm, int postType, String ext,
            BuildMsgResultCallback<CommonMsgContent> callback) {
        long size = new File(file).length();
        try {
            if (size == 0) {
                throw new JSONException("no audio in " + file);
            }
            callback.onSuccess(new CommonMsgContent(new JSONObject()
                    .put("sender", uid)
                    .put("cMsgID", UUID.randomUUID().toString())
                    .put("sendTime", System.currentTimeMillis())
                    .put("msgType", 2)
                    .put("postType", postType)
                    .put("ext", ext)
                    .put("msg", new JSONObject().put("url", file).put("size", size))));
        } catch (JSONException e) {
            callback.onError(file, ERROR_FILE);
        }
    }

    /** The IM server's answer: a message needs an id and a body. */
    public void sendMessage(CommonMsgContent msg, int timeoutMs, SendMessageCallback<String> callback) {
        if (msg.getCMsgID() == null || msg.getMsgBody() == null) {
            callback.onFaile(msg.getCMsgID(), ERROR_SEND);
            return;
        }
        callback.onSuccess(msg.getCMsgID(), msg.getSendTime());
    }

    public PostRltText parse2PostTextRlt(CommonMsgContent msg) throws JSONException {
        return ParseMsg.parse2PostTextRlt(msg);
    }

    /** What the IM server pushes: a message's JSON, handed to the registered listener. */
    public void pushMessage(String json) throws JSONException {
        msgListener.onMsg(ParseMsg.parse2CommonContent(json));
    }
}
