// Stand-in for the CloudVoice SDK's mic answer (the real SDK can't be had here): result 0, or a
// nonzero result and a message, with the mic type that was asked.
package com.cloudvoice.voice.lib.model.msg;

public class MicReqRes {
    private final int result;
    private final String msg;
    private final Byte micType;

    public MicReqRes(int result, String msg, byte micType) {
        this.result = result;
        this.msg = msg;
        this.micType = micType;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Byte getMicType() {
        return micType;
    }
}
