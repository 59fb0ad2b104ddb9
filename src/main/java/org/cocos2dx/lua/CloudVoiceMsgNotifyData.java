/*
 * Carries one voice-room notice as plain fields with setters only; the JSON keys Lua reads come
 * from these field names, so renaming a field changes the key.
 */
package org.cocos2dx.lua;

/**
 * A room notice for Lua's onMsgNotify; Gson writes these fields as its JSON keys.
 */
public class CloudVoiceMsgNotifyData {
    private String appId;
    private String userId;
    private String roomId;
    /**
     * A byte, so only values from -128 to 127 fit.
     */
    private byte msgType;
    private String msgBody;
    private String textMsg;
    private String voiceUrl;
    private String ext1;
    private String ext2;
    /**
     * Stays 0 unless setVoiceDuration is called, as for a notice without voice.
     */
    private int voiceDuration;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
