// Stand-in for the CloudVoice SDK's room chat message (the real SDK can't be had here): text or
// voice, sent to and delivered to the members of a room.
package com.cloudvoice.voice.lib.model.msg;

public class MultiMessage extends RoomRequest {
    private byte msgType;
    private String textMsg;
    private String voiceUrl;
    private String ext1;
    private String ext2;
    private int voiceDuration;

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    // No raw body travels in this stand-in: text and voice go in their own fields.
    public String getMsgBody() {
        return null;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
