// Stand-in for the CloudVoice SDK's common part of its room messages (the real SDK can't be had here):
// the app, room and user that a message is for.
package com.cloudvoice.voice.lib.model.msg;

public class RoomRequest {
    private String appId;
    private String roomId;
    private String userId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
