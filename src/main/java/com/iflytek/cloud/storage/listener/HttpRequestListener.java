/*
 * onResult hands back the raw body bytes; onError gives an error code and description; both pass
 * the ResponseHeader.
 */
package com.iflytek.cloud.storage.listener;

import com.iflytek.http.request.ResponseHeader;

/**
 * 一次http请求的应答回调
 */
public interface HttpRequestListener {

	void onResult(byte[] data, ResponseHeader responseHeader);

	void onError(int errorCode, String errorDesc, ResponseHeader responseHeader);
}
