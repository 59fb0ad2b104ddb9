// Stand-in for the IM SDK's ResultCallback (the real SDK can't be had here): the answer of a login or logout.
package com.iflytek.cloud.im.listener;

public interface ResultCallback<T> {
    void onError(int code);

    void onSuccess(T result);
}
