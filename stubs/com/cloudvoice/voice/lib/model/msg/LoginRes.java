// Stand-in for the CloudVoice SDK's login answer (the real SDK can't be had here): result 0, or
// a nonzero result and a message.
package com.cloudvoice.voice.lib.model.msg;

public class LoginRes {
    private final int result;
    private final String msg;

    public LoginRes(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
