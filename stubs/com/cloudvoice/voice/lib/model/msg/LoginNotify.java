// Stand-in for the CloudVoice SDK's LoginNotify (the real SDK can't be had here): the user who
// came into the room.
package com.cloudvoice.voice.lib.model.msg;

public class LoginNotify {
    private final String userId;

    public LoginNotify(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
