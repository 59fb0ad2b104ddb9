// Stand-in for the CloudVoice SDK's message callback (the real SDK can't be had here): what the
// SDK reports to the app, by message, error or status code.
package com.lib.commonlib.dispatch;

public interface MessageCallback {
    void onMessage(int msgCode, Object msg);

    void onSend(boolean success, int msgCode, Object msg);

    void onStatus(int statusCode, Object msg);

    void onError(int errorCode, Object msg);
}
