// Stand-in for the HTTP client library's HttpRequest (the real library can't be had here): a small
// working replacement on HttpURLConnection. Each send posts on a background thread; a 200 answer goes
// to onResult, any other status to onError with that status, and a failed connection to onError 900.
package com.iflytek.http.request;

import android.net.Uri;

import com.iflytek.cloud.storage.listener.HttpRequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class HttpRequest {

	private static final AtomicLong lastId = new AtomicLong();
	private final long requestId = lastId.incrementAndGet();
	private HttpRequestListener listener;

	public long getRequestId() {
		return requestId;
	}

	public void setListener(HttpRequestListener listener) {
		this.listener = listener;
	}

	/** Posts the params and the app id form-encoded. */
	public void sendParams(String url, String appId, Map<String, String> params) {
		StringBuilder form = new StringBuilder("appid=" + Uri.encode(appId));
		for (Map.Entry<String, String> entry : params.entrySet()) {
			form.append('&').append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
		}
		sendBytes(url, form.toString().getBytes());
	}

	public void sendBytes(String url, final byte[] data) {
		sendBody(url, new BodyProvider() {
			@Override
			public byte[] read() {
				return data;
			}
		});
	}

	public void sendBody(final String url, final BodyProvider provider) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(provider.read());
					}
					int code = conn.getResponseCode();
					ResponseHeader header = new ResponseHeader(code, conn.getHeaderFields());
					if (code != HttpURLConnection.HTTP_OK) {
						listener.onError(code, conn.getResponseMessage(), header);
						return;
					}
					try (InputStream in = conn.getInputStream()) {
						listener.onResult(in.readAllBytes(), header);
					}
				} catch (IOException e) {
					listener.onError(900, e.toString(), null);
				}
			}
		}).start();
	}
}
