// Stand-in for the IM SDK's BuildMsgResultCallback (the real SDK can't be had here): the answer of building a message.
package com.iflytek.cloud.im.listener;

public interface BuildMsgResultCallback<T> {
    void onError(Object source, int code);

    void onSuccess(T msg);
}
