// Stand-in for the CloudVoice SDK's LogoutNotify (the real SDK can't be had here): the user who
// left the room.
package com.cloudvoice.voice.lib.model.msg;

public class LogoutNotify {
    private final String userId;

    public LogoutNotify(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
