// Stand-in for the CloudVoice SDK's mic state of a room user (the real SDK can't be had here):
// status 1 is on the mic, 0 is not.
package com.cloudvoice.voice.lib.model;

public class MicInfo {
    private final String userId;
    private final int micStatus;

    public MicInfo(String userId, int micStatus) {
        this.userId = userId;
        this.micStatus = micStatus;
    }

    public String getUserId() {
        return userId;
    }

    public int getMicStatus() {
        return micStatus;
    }
}
