/*
 * Builds the two pieces of an upload request: a query-string URL from a parameter map and a
 * multipart/form-data body holding a single file part.
 */
package com.iflytek.cloud.storage.util;

import android.net.Uri;

import com.iflytek.cloud.storage.file.FormFile;
import com.iflytek.util.bytes.ByteUtil;

import java.util.Map;

public class HttpUtil {

	/**
	 * Opens the part and, with a trailing --, closes the body; it must not occur inside the
	 * uploaded bytes, or a server would split the part there.
	 */
	private static final String BOUNDARY = "----CloudStorageFormBoundary";

	/**
	 * 拼接请求地址：base?k=v&k=v，参数经过URL编码
	 */
	public static String buildUrl(Map<String, String> params, String base) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Only the first pair gets no & before it; keys and values are encoded by Uri.encode,
			// which turns a space into %20. Pairs follow the map's iteration order.
			query.append(query.length() == 0 ? "" : "&").append(Uri.encode(entry.getKey()))
					.append('=').append(Uri.encode(entry.getValue()));
		}
		// Example: base "b" with {a: "x y"} gives "b?a=x%20y"; an empty map gives "b?".
		return base + "?" + query;
	}

	/**
	 * 以multipart/form-data格式封装文件，有spx数据时上传spx数据
	 */
	public static byte[] buildMultiPartBody(FormFile file) {
		// Compressed spx bytes win over the file on disk when both exist.
		byte[] data = file.getSpeexData() != null ? file.getSpeexData() : file.getDefaultValue();
		String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getName()
				+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
		String tail = "\r\n--" + BOUNDARY + "--\r\n";
		// Passed to ByteUtil.concat in the order head, data, tail; head and tail use the
		// platform's default charset.
		return ByteUtil.concat(ByteUtil.concat(head.getBytes(), data), tail.getBytes());
	}
}
