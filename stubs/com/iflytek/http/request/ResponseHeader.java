// Stand-in for the HTTP client library's ResponseHeader (the real library can't be had here):
// the status code and header fields of an answer.
package com.iflytek.http.request;

import java.util.List;
import java.util.Map;

public class ResponseHeader {

	public final int code;
	public final Map<String, List<String>> fields;

	public ResponseHeader(int code, Map<String, List<String>> fields) {
		this.code = code;
		this.fields = fields;
	}
}
