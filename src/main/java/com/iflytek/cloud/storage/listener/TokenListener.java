/*
 * onSuceess delivers the fetched token; onFailure delivers only an integer error code.
 */
package com.iflytek.cloud.storage.listener;

/**
 * 获取token的结果回调
 */
public interface TokenListener {

	void onSuceess(String token);

	void onFailure(int errorCode);
}
