/*
 * Client for a file storage REST service, kept as one shared instance, that uploads files, merges
 * uploaded chunks, fetches tokens and downloads files. Each public request copies only its allowed
 * keys from the caller's map, adds appid, builds the request URL from that copy and sends it
 * asynchronously. It returns the HttpRequest id at once and reports the result later through a
 * listener, with 1001 for an empty response and 1002 for an unrecognised one. createCloudStorage
 * must run before getCloudStorage returns anything. uploadUrl, isTestUrl, downloader and the two
 * paths are mutable state shared by every call.
 */
package com.iflytek.cloud.storage;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.storage.file.FormFile;
import com.iflytek.cloud.storage.listener.HttpRequestListener;
import com.iflytek.cloud.storage.listener.TokenListener;
import com.iflytek.cloud.storage.parameters.ResponseParameters;
import com.iflytek.cloud.storage.util.HttpUtil;
import com.iflytek.download.DownloadTaskCallBack;
import com.iflytek.download.config.DownloadPaths;
import com.iflytek.download.core.DownloadHelper;
import com.iflytek.download.core.Downloader;
import com.iflytek.download.factory.DownloadFactory;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.request.BodyProvider;
import com.iflytek.http.request.HttpRequest;
import com.iflytek.http.request.ResponseHeader;
import com.iflytek.http.request.StoragePaths;
import com.iflytek.speex.AudioCoder;
import com.iflytek.util.bytes.ByteUtil;
import com.iflytek.util.log.Logging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudStorage {

	private Context context;
	private String appId;
	private static CloudStorage instance;
	/**
	 * These key lists act as whitelists. Only the small-file list keeps "fmt", so the pcm-to-spx
	 * compression in uploadFile can only trigger for uploads made through uploadSmallFile.
	 */
	private static final String[] bigFileParamKeys = { "replication", "ttl",
			"collection", "action", "uid", "id", "fileName", "token" };
	private static final String[] smallFileParamKeys = { "replication", "ttl",
			"uid", "fmt", "collection", "fileName", "token" };
	private static final String[] downloadParamKeys = { "fid", "token", "uid" };
	private static final String[] mergeParamKeys = { "replication", "ttl",
			"collection", "uid", "action", "chunkArray", "token" };
	private static final String[] tokenParamKeys = { "X-Expiration" };
	/**
	 * Base URL for upload, merge and download. When isTestUrl is false, several methods overwrite
	 * this field with the non-port address, and the overwrite stays in place for later calls even
	 * if the flag is set back to true.
	 */
	private String uploadUrl = "http://im.service.example:1208/rest/v1/file";
	private String downloadPath = DownloadPaths.DOWNLOAD_PATH;
	private String uploadPath = StoragePaths.UPLOAD_PATH;
	/**
	 * Holds only the downloader from the latest download call; removeDownloadCallback works on
	 * this one alone.
	 */
	private Downloader downloader;
	
	private boolean isTestUrl = true;

	/**
	 * 用于将pcm压缩为spx的编码器
	 */
	private AudioCoder audioCoder = null;

	protected CloudStorage(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/**
	 * The first caller's context and appId win. Later calls return the existing instance and
	 * ignore their arguments until destroy clears it.
	 */
	private static CloudStorage getOrCreateInstance(Context context,
			String appId) {
		if (instance == null) {
			instance = new CloudStorage(context, appId);
		}
		return instance;
	}

	/**
	 * 构造存储单例，需要提前预置AppId
	 */
	public synchronized static CloudStorage createCloudStorage(Context context,
			String appId) {
		return getOrCreateInstance(context, appId);
	}

	/**
	 * Returns null before the first createCloudStorage and after destroy.
	 */
	public static CloudStorage getCloudStorage() {
		return instance;
	}

	/**
	 * 上传大文件
	 */
	public long uploadBigFile(Map<String, String> params,
			HttpResponseListener listener) {
		// An empty map returns 0 instead of a request id, and no listener callback is made.
		if (params.size() == 0) {
			return 0;
		}
		Map<String, String> bigFileParams = filterParams(params,
				bigFileParamKeys);
		return uploadFile(bigFileParams, listener);
	}

	/**
	 * 上传小文件，pcm格式会先压缩为spx
	 */
	public long uploadSmallFile(Map<String, String> params,
			HttpResponseListener listener) {
		if (params.size() == 0) {
			return 0;
		}
		Map<String, String> smallParams = filterParams(params,
				smallFileParamKeys);
		return uploadFile(smallParams, listener);
	}
	
	/**
	 * 下载文件，结果通过回调返回
	 */
	public void download(Map<String, String> params, DownloadTaskCallBack callback) {
		if (params.size() == 0) {
			return;
		}
		// A new helper and downloader are created on each call, replacing the field, so observers
		// bound on an earlier downloader can no longer be unbound through removeDownloadCallback.
		DownloadHelper helper = DownloadFactory.createHelper(context);
		downloader = DownloadFactory.createDownloader(context, helper);
		Map<String, String> downloadParams = filterParams(params, downloadParamKeys);
		downloadParams.put("appid", appId);
		if(!isTestUrl){
			uploadUrl = "http://im.service.example/rest/v1/file";
		}
		String url = HttpUtil.buildUrl(downloadParams, uploadUrl);
		
		downloader.bindObserver(url, callback);
		Logging.d("CloudStorage", "download filepath is: " + getDownloadPath());
		downloader.download(3, "title", "desc", url, getDownloadPath(), 262153);

	}


	/**
	 * 合并小文件
	 */
	public long mergeFile(Map<String, String> params,
			HttpResponseListener listener) {
		if (params.size() == 0) {
			return 0;
		}
		// The caller's map is not changed. params now refers to a fresh filtered copy, and
		// sendMergeRequest later adds appid to that copy.
		params = filterParams(params, mergeParamKeys);
		return sendMergeRequest(params, listener);
	}

	/**
	 * 获取token
	 */
	public long getToken(Map<String, String> params, TokenListener listener) {

		if (params.size() == 0) {
			return 0;
		}
		params = filterParams(params, tokenParamKeys);
		return requestToken(params, 3, listener);
	}

	private long requestToken(Map<String, String> requestParams,
			int requestType, final TokenListener listener) {
		final HttpRequest httpRequest = HttpRequestFactory
				.createRequest(requestType, null);
		final long requestId = httpRequest.getRequestId();
		httpRequest.setListener(new HttpRequestListener() {

			@Override
			public void onResult(byte[] data, ResponseHeader responseHeader) {

				if (listener == null) {
					return;
				}
				// An empty body is reported as failure 1001. A body that is not JSON, or has no
				// "token" key, becomes 1002.
				if (data.length == 0) {

					listener.onFailure(1001);
				} else {
					String jsonString = new String(data);
					Logging.i("CloudStorage", jsonString);
					try {
						JSONObject json = new JSONObject(jsonString);
						if (json.has("token")) {

							// A token made of a single space is treated as no token and reported
							// as 1001 rather than passed to onSuceess.
							if (!json.getString("token").equals(" ")) {
								listener.onSuceess(json.getString("token"));

							} else {
								listener.onFailure(1001);
							}
						} else {
							listener.onFailure(1002);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onFailure(1002);
					}
				}

			}

			@Override
			public void onError(int errorCode, String errorDesc,
					ResponseHeader responseHeader) {
				if (listener == null) {
					return;
				}
				listener.onFailure(errorCode);

			}
		});
		String url = "http://im.service.example:1208/v1/rest/getToken.do";
		httpRequest.sendParams(url, appId,
				requestParams);
		return requestId;
	}

	private long uploadFile(Map<String, String> params,
			final HttpResponseListener listener) {
		Logging.d("CloudStorage", "params is : " + params.toString());
		if (audioCoder != null) {
			audioCoder = null;
		}
		// A coder is fetched from AudioCoder.getInstance on every upload, even when no pcm data
		// will be encoded.
		audioCoder = AudioCoder.getInstance();
		final HttpRequest httpRequest = HttpRequestFactory
				.createRequest(3, null);
		final long requestId = httpRequest.getRequestId();
		httpRequest.setListener(new HttpRequestListener() {

			@Override
			public void onResult(byte[] data, ResponseHeader responseHeader) {

				if (listener == null) {
					return;
				}
				if (data.length == 0) {
					listener.onFailed(requestId, 1001);
					return;
				}
				String responseStr = new String(data);
				Logging.i("CloudStorage", responseStr);
				if (isSuccessResponse(responseStr)) {
					ResponseParameters param = new ResponseParameters(
							responseStr);
					listener.onSuccess(requestId, param);
				} else {
					Logging.i("CloudStorageonResult", "onResult...");
					listener.onFailed(requestId, 1002);
				}

			}

			@Override
			public void onError(int errorCode, String errorDesc,
					ResponseHeader responseHeader) {
				if (listener == null) {
					return;
				}
				listener.onFailed(requestId, errorCode);

			}
		});
		// fileName must be present; createFormFile calls indexOf on it and builds the local path
		// from uploadPath.
		final FormFile fileObj = createFormFile(params.get("fileName"));
		String format = params.get("fmt");
		fileObj.setFmt(format);
		// For pcm, both the request parameter and the FormFile format are switched to "spx" before
		// the data is encoded. The file name then gets ".spx" appended, so "rec.pcm" is sent as
		// "rec.pcm.spx".
		if ("pcm".equals(format)) {
			params.put("fmt", "spx");
			fileObj.setFmt("spx");
			/**
			 * 分批压缩
			 */
			byte[] data = fileObj.getDefaultValue();
			int orginalSize = data.length;
			Logging.d("CloudStorage", "original length is: " + orginalSize);
			byte[] speexData = null;
			// Input of 2560 bytes or less is encoded in one call marked as the last block. If
			// encoding throws, speexData stays null.
			if (orginalSize <= 2560) {
				try {
					speexData = this.audioCoder.encode(
							data, 0, data.length, true).buffer;
				} catch (Exception e) {
					// 压缩失败时不带压缩数据
				}
			} else {
				// The data is cut into 2560-byte blocks plus a remainder. For 6000 bytes, size is
				// 2 and left is 880. Blocks 0 and 1 are encoded with isLastData false, and the
				// 880-byte tail is encoded last with true. For 5120 bytes, left is 0, so block 1
				// itself carries the true flag.
				int size = orginalSize / 2560;
				int left = 0;
				boolean isLastData = false;
				if (size >= 1) {
					left = orginalSize - size * 2560;
				}
				Logging.d("CloudStorage", "size is: " + size + " ,left is: "
						+ left);
				// isLastData becomes true only on the final full block and only when there is no
				// remainder. In every other case it stays false, so exactly one encode call per
				// file is marked last.
				for (int i = 0; i < size; i++) {
					if (i < size - 1) {
						isLastData = false;
					} else if (i == size - 1) {
						if (left == 0) {
							isLastData = true;
						}
					}
					try {
						byte[] dataItem = ByteUtil.subArray(data, i * 2560,
								2560);
						Logging.d("CloudStorage",
								"dataItem is: " + dataItem.length);
						speexData = ByteUtil.concat(speexData, this.audioCoder.encode(
								dataItem, 0, dataItem.length, isLastData).buffer);
						// The remainder starts right after the final full block, at offset size
						// times 2560. An exception in any block stops the loop and keeps the data
						// already concatenated.
						if (i == size - 1 && left > 0) {
							byte[] leftData = ByteUtil.subArray(data, (i + 1) * 2560,
									left);
							speexData = ByteUtil.concat(speexData, this.audioCoder.encode(leftData, 0, leftData.length, true).buffer);
						}
					} catch (Exception e) {
						// 出错时保留已压缩的部分
						break;
					}
				}
			}
			fileObj.setSpeexData(speexData);
			fileObj.setFileName(appendSpxSuffix(fileObj.getFileName()));
			Logging.d("CloudStorage", "formFile.getFileName() is: " + fileObj.getFileName());

		}

		// appid is added to the filtered copy only, and the caller's map stays as it was.
		params.put("appid", appId);
		if(!isTestUrl){
		uploadUrl = "http://im.service.example/rest/v1/file";
		}
		String url = HttpUtil.buildUrl(params, uploadUrl);
		// The multipart body is produced only when the request reads it, from the FormFile as it
		// stands after the format, speex data and name changes above.
		httpRequest.sendBody(url, new BodyProvider() {

			@Override
			public byte[] read() {
				return HttpUtil.buildMultiPartBody(fileObj);
			}
		});
		return requestId;
	}

	private long sendMergeRequest(Map<String, String> mergeParams,
			final HttpResponseListener listener) {
		final HttpRequest httpRequest = HttpRequestFactory
				.createRequest(3, null);
		final long requestId = httpRequest.getRequestId();
		httpRequest.setListener(new HttpRequestListener() {

			@Override
			public void onResult(byte[] data, ResponseHeader responseHeader) {

				if (listener == null) {
					return;
				}
				if (data.length == 0) {
					listener.onFailed(requestId, 1001);
					return;
				}
				String responseStr = new String(data);
				if (isSuccessResponse(responseStr)) {
					ResponseParameters param = new ResponseParameters(
							responseStr);
					listener.onSuccess(requestId, param);
				} else {

					listener.onFailed(requestId, 1002);
				}

			}

			@Override
			public void onError(int errorCode, String errorDesc,
					ResponseHeader responseHeader) {
				if (listener == null) {
					return;
				}
				listener.onFailed(requestId, errorCode);

			}
		});
		mergeParams.put("appid", appId);
		if(!isTestUrl){
		uploadUrl = "http://im.service.example/rest/v1/file";
		}

		String url = HttpUtil.buildUrl(mergeParams, uploadUrl);
		// The request requires a "chunkArray" entry. Its text, converted to bytes with the
		// platform default charset, is the raw request body, and the same map, chunkArray
		// included, is also passed to buildUrl.
		byte[] data = mergeParams.get("chunkArray").getBytes();
		httpRequest.sendBytes(url, data);
		return requestId;
	}

	private FormFile createFormFile(String path) {

		// The name is the part before the first dot, so "a.b.pcm" gives "a" and a name without a
		// dot is used whole.
		int index = path.indexOf(".");
		String name = null;
		if (index == -1) {
			name = path;
		} else {
			name = path.substring(0, index);
		}
		String savePath = uploadPath + "/" + path;
		Logging.d("CloudStorage",
				"getFile: file Path\uff1a" + savePath + " Name is: " + path);
		FormFile item = new FormFile();
		item.setFileName(path);
		item.setName(name);
		item.setFilePath(savePath);
		return item;
	}

	/**
	 * 为压缩后的文件名添加spx后缀
	 */
	private String appendSpxSuffix(String origin) {
		return origin + ".spx";
	}

	/**
	 * A response counts as success only if it parses as JSON and has all three keys Fid, FileName
	 * and Size. Anything else, including invalid JSON, is reported by the callers as 1002.
	 */
	private boolean isSuccessResponse(String origin) {
		boolean success_flag = false;
		try {
			JSONObject json = new JSONObject(origin);
			if (json.has("Fid") && json.has("FileName") && json.has("Size")) {
				success_flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success_flag;
	}

	/**
	 * Builds a new HashMap holding only the listed keys that the caller supplied. Absent keys are
	 * skipped rather than set to null, and the original map is never modified.
	 */
	private static Map<String, String> filterParams(
			Map<String, String> origin,
			String[] keys) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			if (origin.containsKey(key)) {
				params.put(key, origin.get(key));
			}
		}
		return params;
	}

	/**
	 * Only the downloader from the latest download call is affected; with no download yet, nothing
	 * happens.
	 */
	public void removeDownloadCallback(String url){
		if (downloader != null) {
			downloader.unBindObserver(url);
		}
	}
	
	/**
	 * Builds the same URL that download would use for these parameters. Unlike download, it does
	 * not return early on an empty map.
	 */
	public String getDownloadUrl(Map<String, String> params){
		params = filterParams(params, downloadParamKeys);
		params.put("appid", appId);
		if(!isTestUrl){
			uploadUrl = "http://im.service.example/rest/v1/file";
		}
		return HttpUtil.buildUrl(params, uploadUrl);
		
	}
	
	/**
	 * Only the static reference is cleared. Existing holders of this object can still use it, and
	 * the next createCloudStorage builds a fresh instance.
	 */
	public void destroy(){
		instance = null;
	}
	
	public void setDownloadPath(String path){
	    this.downloadPath = path;
	}
	
	public void setUploadPath(String path){
	    this.uploadPath = path;
	}
	
	/**
	 * This is the external storage root and is separate from downloadPath, which download actually
	 * uses.
	 */
	public String getBaseDownloadPath() {
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}
	
	public String getDownloadPath() {
		return this.downloadPath;
	}
	/**
	 * 可以设置是否使用测试地址
	 */
	public void setIsTestUrlString(boolean flag){
		this.isTestUrl = flag;
	}
}
