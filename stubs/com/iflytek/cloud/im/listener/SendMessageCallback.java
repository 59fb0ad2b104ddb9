// Stand-in for the IM SDK's SendMessageCallback (the real SDK can't be had here): the IM server's answer to a sent message.
package com.iflytek.cloud.im.listener;

public interface SendMessageCallback<T> {
    void onFaile(T msgId, int code);

    void onSuccess(T msgId, long sendTime);
}
