/*
 * Parses the storage service's JSON answer into fid, fileName and size; a failed parse leaves
 * fields unset.
 */
package com.iflytek.cloud.storage.parameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储服务应答：文件id、文件名和大小
 */
public class ResponseParameters {

	private String fid;
	private String fileName;
	private long size;

	public ResponseParameters(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// Keys are read in order Fid, FileName, Size; getString and getLong throw on a missing
			// key, so fields read before it keep their values and later ones stay null or 0.
			fid = object.getString("Fid");
			fileName = object.getString("FileName");
			size = object.getLong("Size");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getFid() {
		return fid;
	}

	public String getFileName() {
		return fileName;
	}

	public long getSize() {
		return size;
	}
}
