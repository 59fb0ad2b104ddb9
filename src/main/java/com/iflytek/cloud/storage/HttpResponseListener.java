/*
 * Each outcome carries the requestId so a caller can match it to its request; success brings the
 * parsed ResponseParameters.
 */
package com.iflytek.cloud.storage;

import com.iflytek.cloud.storage.parameters.ResponseParameters;

/**
 * 上传、合并请求的结果回调
 */
public interface HttpResponseListener {

	void onSuccess(long requestId, ResponseParameters params);

	void onFailed(long requestId, int errorCode);
}
