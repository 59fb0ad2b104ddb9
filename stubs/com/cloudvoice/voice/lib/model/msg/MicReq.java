// Stand-in for the CloudVoice SDK's mic request (the real SDK can't be had here): mic type 1
// goes on the mic, 0 leaves it.
package com.cloudvoice.voice.lib.model.msg;

public class MicReq extends RoomRequest {
    private byte micType;

    public byte getMicType() {
        return micType;
    }

    public void setMicType(byte micType) {
        this.micType = micType;
    }
}
