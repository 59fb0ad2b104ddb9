// Stand-in for the CloudVoice real-time voice SDK and its voice server (neither can be had here):
// the server's rooms are kept in this process, with who is in each room and who is on the mic,
// and every request is answered from them on the main looper. No live audio streams are carried.
package com.cloudvoice.voice.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cloudvoice.voice.lib.model.MicInfo;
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
import com.cloudvoice.voice.lib.model.msg.RoomRequest;
import com.lib.commonlib.dispatch.MessageCallback;
import com.lib.commonlib.utils.DataJsonTranslation;
import com.lib.commonlib.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudVoiceLib {
    private static final CloudVoiceLib instance = new CloudVoiceLib();

    private final Set<MessageCallback> callbacks = new LinkedHashSet<>();
    // app id + room id -> the room's users in order of login -> whether each is on the mic
    private final Map<String, Map<String, Boolean>> rooms = new HashMap<>();
    private final VoiceFileService voiceFileService = new VoiceFileService();
    // the room this client is logged in to, null when it is in none
    private String room;

    public static CloudVoiceLib getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void addMessageCallback(MessageCallback callback) {
        callbacks.add(callback);
    }

    public void init(Context context, String appId, VoiceParam voiceParam) {
        MLog.i("init " + appId + " " + DataJsonTranslation.objectToJson(voiceParam));
    }

    public VoiceFileService getVoiceFileService() {
        return voiceFileService;
    }

    // Live audio isn't carried here, so there is no stream to start or stop pulling.
    public void startPull() {
        MLog.i("startPull");
    }

    public void stopPull() {
        MLog.i("stopPull");
    }

    public void startPull(String userId) {
        MLog.i("startPull " + userId);
    }

    public void stopPull(String userId) {
        MLog.i("stopPull " + userId);
    }

    public void sendMessage(Object msg) {
        if (msg instanceof Login login) {
            if (isEmpty(login.getAppId()) || isEmpty(login.getRoomId()) || isEmpty(login.getUserId())) {
                answer(2, new LoginRes(1, "app id, room id and user id must not be empty"));
                return;
            }
            room = key(login);
            rooms.computeIfAbsent(room, k -> new LinkedHashMap<>()).put(login.getUserId(), false);
            answer(2, new LoginRes(0, ""));
            answer(20, new LoginNotify(login.getUserId()));
        } else if (msg instanceof Logout logout) {
            Map<String, Boolean> users = rooms.getOrDefault(key(logout), new HashMap<>());
            answer(4, logout);
            if (users.remove(logout.getUserId()) != null) {
                answer(21, new LogoutNotify(logout.getUserId()));
            }
            room = null;
        } else if (msg instanceof MicReq micReq) {
            Map<String, Boolean> users = rooms.getOrDefault(key(micReq), new HashMap<>());
            if (users.containsKey(micReq.getUserId())) {
                users.put(micReq.getUserId(), micReq.getMicType() == 1);
                answer(6, new MicReqRes(0, "", micReq.getMicType()));
            } else {
                answer(6, new MicReqRes(2, "user is not in the room", micReq.getMicType()));
            }
        } else if (msg instanceof MicQueryList) {
            List<MicInfo> micInfos = new ArrayList<>();
            rooms.getOrDefault(room, new HashMap<>()).forEach((userId, onMic) -> micInfos.add(new MicInfo(userId, onMic ? 1 : 0)));
            answer(16, new MicQueryListRes(micInfos));
        } else if (msg instanceof MultiMessage message && key(message).equals(room)) {
            // The room delivers a message to its members, this client among them.
            answer(18, message);
        }
    }

    private void answer(int msgCode, Object msg) {
        post(() -> {
            for (MessageCallback callback : callbacks) {
                callback.onMessage(msgCode, msg);
            }
        });
    }

    private static String key(RoomRequest request) {
        return request.getAppId() + "/" + request.getRoomId();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
