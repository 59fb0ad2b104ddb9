// Stand-in for the HTTP client library's BodyProvider (the real library can't be had here):
// supplies the bytes of a request body when it is sent.
package com.iflytek.http.request;

public interface BodyProvider {

	byte[] read();
}
