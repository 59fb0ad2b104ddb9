// Stand-in for the HTTP client library's request factory (the real library can't be had here):
// hands out a new working request; the type and extra argument are not needed by this replacement.
package com.iflytek.http.factory;

import com.iflytek.http.request.HttpRequest;

public class HttpRequestFactory {

	public static HttpRequest createRequest(int type, Object extra) {
		return new HttpRequest();
	}
}
